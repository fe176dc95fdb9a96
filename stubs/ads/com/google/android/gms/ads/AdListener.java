/*
 * Stand-in for the ad service's AdListener (not the real SDK): told when an ad has loaded or
 * failed to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
