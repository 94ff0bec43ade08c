package com.aldaza.baomu.Main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
