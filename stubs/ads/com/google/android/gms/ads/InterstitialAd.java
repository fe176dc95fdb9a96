/*
 * Stand-in for the ad service's InterstitialAd (not the real SDK): loads as AdLoader says; show
 * uses the ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd extends AdLoader {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
