// Stand-in for the AdMob SDK (an ad service, not served here): only the members the app calls.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, as no ad is ever served.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
