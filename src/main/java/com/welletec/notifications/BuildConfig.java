package com.welletec.notifications;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welletec.notifications";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unityplugin";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
