package com.yc.mindfulness;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.yc.mindfulness";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "24.07.15";
    public static final Integer time = 20210621;
}
