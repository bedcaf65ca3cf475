// Stand-in for the StartApp SDK (not served): no ad ever loads and nothing is shown.
package com.startapp.sdk.adsbase;

public class Ad {
}
