package com.solnono.hicreate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solnono.hicreate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "repair_miui";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "3.2.9";
  public static final String BASE_URL = "https://api.service.example/v18/api.php/";
  public static final String HC_SERVER_URL = "https://api.service.example/";
  public static final boolean LOG_DEBUG = false;
  public static final String WEB_SOCKET_URL = "wss://api.service.example/live/chatroom?token=";
  public static final String BugLyAppKey = "YOUR_BUGLY_APP_KEY";
  public static final String CHANEL_VALUE = "10";
}
