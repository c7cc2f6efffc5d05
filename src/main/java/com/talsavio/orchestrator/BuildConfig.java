package com.talsavio.orchestrator;

/**
 * Build constants of the app (the Android Gradle plugin would generate this class; the Maven build
 * has no generator). The version is the one the code names elsewhere (3.11.2, build 26986541).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talsavio.orchestrator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final String ENV_NAME = "production";
  public static final int VERSION_CODE = 26986541;
  public static final String VERSION_NAME = "3.11.2";
}
