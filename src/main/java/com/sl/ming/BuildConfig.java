package com.sl.ming;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
