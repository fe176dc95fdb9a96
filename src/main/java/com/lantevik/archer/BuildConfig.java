package com.lantevik.archer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
