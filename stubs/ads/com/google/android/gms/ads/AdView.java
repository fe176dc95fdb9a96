/*
 * Stand-in for the ad service's AdView (not the real SDK): an empty banner view that loads as
 * AdLoader says.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {

    private final AdLoader loader = new AdLoader() {
    };
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        loader.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return loader.getAdUnitId();
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    public void destroy() {
        loader.setAdListener(null);
    }
}
