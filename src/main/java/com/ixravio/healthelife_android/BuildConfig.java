package com.ixravio.healthelife_android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixravio.healthelife_android";
  public static final boolean IS_WELLNESS_APP = false;
  public static final boolean ENABLE_NEW_RELIC = false;
}
