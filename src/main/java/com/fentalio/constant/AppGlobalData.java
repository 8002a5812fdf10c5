/*
 * Process-wide mutable values shared by the networking setup; App fills deviceId and versionName
 * at start.
 */
package com.fentalio.constant;

public class AppGlobalData {
    public static String accessToken;
    public static String deviceId;
    public static String versionName;
}
