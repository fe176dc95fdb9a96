/*
 * Part of the ad service stand-in (not the real SDK): a load reports onAdLoaded later, through
 * the main looper, to whichever listener is set by then.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class AdLoader {

    private AdListener listener;
    private String adUnitId;
    boolean loaded;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
