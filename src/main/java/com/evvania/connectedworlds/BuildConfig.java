package com.evvania.connectedworlds;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvania.connectedworlds";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 300364;
  public static final String VERSION_NAME = "2.10.1";
}
