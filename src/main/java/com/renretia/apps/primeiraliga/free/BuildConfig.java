package com.renretia.apps.primeiraliga.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renretia.apps.primeiraliga.free";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 363;
  public static final String VERSION_NAME = "3.318.0";
}
