package com.beltatix.care;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
