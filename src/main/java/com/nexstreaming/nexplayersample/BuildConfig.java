package com.nexstreaming.nexplayersample;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
