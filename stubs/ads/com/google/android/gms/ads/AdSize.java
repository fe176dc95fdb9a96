/*
 * Stand-in for the ad service's AdSize (not the real SDK): the banner size.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
