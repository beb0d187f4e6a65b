// Stand-in for the ad service's listener: k() is called when an ad loaded, l() when none could be.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void k() {
    }

    public void l() {
    }
}
