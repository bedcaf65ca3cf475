/*
 * Holds the Context passed at construction; no other behaviour is defined here.
 */
package com.app.clickmoney.imageLoader;

import android.content.Context;

public class ImageLoaderNw {

    Context context;

    public ImageLoaderNw(Context context) {
        this.context = context;
    }
}
