package com.dalletec.ptego;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalletec.ptego";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "v1.1.5";
  public static final String Link_URL = "http://front.example/";
  public static final String SERVER_URL = "http://api.example/";
}
