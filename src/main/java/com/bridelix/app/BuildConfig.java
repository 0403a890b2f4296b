package com.bridelix.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bridelix.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.5";
    public static final int VERSION_CODE = 8;
    public static final String BASE_URL = "https://music-app.example/wp-json/";
}
