package com.elbetor.hdwallpapers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";
  public static final String API_URL = "https://wp.wallpapers-api.example:3000/";
  public static final String API_MENU_URL = "https://wp.wallpapers-api.example:3000/";
  public static final String IMAGE_URL = "https://wp.wallpapers-api.example/";
  public static final int APP_ID = 192;
  public static final String PACKAGE_NAME = "com.example.super_cars";
}
