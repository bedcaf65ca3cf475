// Stand-in for the StartApp SDK (not served): no ad ever loads and nothing is shown. Mrec is an empty view.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Mrec extends View {

    public Mrec(Context context) {
        super(context);
    }
}
