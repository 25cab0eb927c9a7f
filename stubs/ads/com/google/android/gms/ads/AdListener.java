// Stand-in for the mobile ads SDK's ad listener: the one callback that the app overrides.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLeftApplication() {
    }
}
