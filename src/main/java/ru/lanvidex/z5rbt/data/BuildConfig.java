package ru.lanvidex.z5rbt.data;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APK_NAME = "Z5R-Config";
    public static final String LIBRARY_PACKAGE_NAME = "ru.lanvidex.z5rbt.data";
    public static final String APP_VERSION = "3.2.2";
    public static final Boolean DEVELOPER_MODE = false;
}
