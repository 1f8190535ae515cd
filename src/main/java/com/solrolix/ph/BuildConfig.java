package com.solrolix.ph;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
