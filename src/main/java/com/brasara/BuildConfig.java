package com.brasara;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.brasara";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_ID = "32273105";
  public static final Boolean RELEASE_BUILD = Boolean.parseBoolean("true");
  public static final Boolean SNAPSHOT_BUILD = Boolean.parseBoolean("false");
  public static final String SOURCE_COMMIT_HASH = "2e0379c";
  public static final String FEATURE_BUILD = null;
}
