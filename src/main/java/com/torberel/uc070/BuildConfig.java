package com.torberel.uc070;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
