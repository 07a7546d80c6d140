package com.nordedex.skse_raw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
