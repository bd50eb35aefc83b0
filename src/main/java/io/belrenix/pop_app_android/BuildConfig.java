package io.belrenix.pop_app_android;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "lu.sightseeing.android";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "moyocci";

  public static final int VERSION_CODE = 2093400;

  public static final String VERSION_NAME = "2.9.34";

  public static final String API_APP_NAME = "moyocci";

  public static final String DEFAULT_HOME_ICON_COLOR_STR = "#58A3FF";

  public static final String PRIMARY_COLOR_STR = "#5f9988";

  public static final String SECONDARY_COLOR_STR = "#0cbbc4";
}
