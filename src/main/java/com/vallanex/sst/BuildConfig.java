package com.vallanex.sst;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.vallanex.sst";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "arm64";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.26";

    public BuildConfig() {
    }
}
