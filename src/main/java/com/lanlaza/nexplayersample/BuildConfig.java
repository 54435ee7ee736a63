package com.lanlaza.nexplayersample;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
