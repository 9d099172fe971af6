package com.eltedor.traveltesti;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltedor.traveltesti";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YignYongBao";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.1.001";
}
