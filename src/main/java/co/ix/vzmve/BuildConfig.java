/**
 * Automatically generated file. DO NOT MODIFY
 */
package co.ix.vzmve;

import java.util.Collections;
import java.util.Map;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "co.ix.vzmve";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release. Client ids and secrets of the content API, by base URL; the
  // build that made this tree held none, so requests are signed with empty values.
  public static final Map<String, String> CLIENT_ID_MAP = Collections.emptyMap();
  // Field from build type: release
  public static final Map<String, String> CLIENT_SCR_MAP = Collections.emptyMap();
}
