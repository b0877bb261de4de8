// Stand-in for the ticketing account SDK's screen theme (not served by any registry).
package com.dranotix.presencesdk.util;

public enum PresenceSdkTheme { LIGHT }
