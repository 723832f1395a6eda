package com.galbera.yqcallkit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galbera.yqcallkit";
  public static final String BUILD_TYPE = "release";
  public static final int GLOBAL_VERSION = 2;
  public static final int DEV_ENV = 2;
  public static final boolean ISSTANDARD = true;
}
