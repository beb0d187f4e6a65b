// Stand-in for the ad service's listener: onAdLoaded() is called when an ad loaded,
// onAdFailedToLoad(int) when none could be.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
