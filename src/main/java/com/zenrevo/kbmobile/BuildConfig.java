package com.zenrevo.kbmobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
