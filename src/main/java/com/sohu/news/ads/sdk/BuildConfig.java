package com.sohu.news.ads.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sohu.news.ads.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String SDK_BUILD_SERI = "sdk-seri=20180119-1557";
  public static final boolean LOG_DEBUG = false;
  public static final String SOHU_AD_SDK_NEWS_VERSION = "1.0";
}
