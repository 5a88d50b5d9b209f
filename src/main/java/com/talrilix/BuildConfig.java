package com.talrilix;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
