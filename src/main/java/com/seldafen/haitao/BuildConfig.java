package com.seldafen.haitao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seldafen.haitao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haitaoyihao";
  public static final int VERSION_CODE = 183;
  public static final String VERSION_NAME = "2.18.37";
  public static final String APP_NAME = "海淘1号";
  public static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
  public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";
  public static final String MI_ID = "YOUR_MI_APP_ID";
  public static final String MI_KEY = "YOUR_MI_APP_KEY";
  public static final String QQ_KEY = "YOUR_QQ_APP_ID";
  public static final String QQ_SECRET = "YOUR_QQ_SECRET";
  public static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";
  public static final String WEIXIN_SUBSCRIBE_TEMPLATE_ID = "YOUR_WEIXIN_SUBSCRIBE_TEMPLATE_ID";
  public static final String SHARE_SECRET = "YOUR_SHARE_SECRET";
  public static final String SHARE_KEY = "YOUR_SHARE_APP_ID";
  public static final String JD_APP_KEY = "YOUR_JD_APP_KEY";
  public static final String JD_SECRET_KEY = "YOUR_JD_SECRET_KEY";
  public static final String TAO_BAO_KAY = "YOUR_TAO_BAO_APP_KEY";
  public static final String TAO_BAO_PID = "YOUR_TAO_BAO_PID";
  public static final String TAO_BAO_ADZONE_ID = "YOUR_TAO_BAO_ADZONE_ID";
  public static final String ONE_LOGIN_APP_ID = "YOUR_ONE_LOGIN_APP_ID";
}
