package com.bravimex.apps.lies;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
