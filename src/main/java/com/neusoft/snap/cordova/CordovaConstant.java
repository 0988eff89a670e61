/*
 * Holds the strings the Cordova bridge plugin matches against page requests: the action name, the
 * JSON keys for selector and parameter, and the share, login and return-home selector values.
 */
package com.neusoft.snap.cordova;

public class CordovaConstant {

    public static String CORDOVA_BRIDGE_NAME = "WebSnapBridgeCordova";

    public static String CORDOVA_ACTION = "fromHtmlParameterData";

    public static String FUNCTION = "sel";

    public static String PARAMETER = "parameter";

    public static final String CALL_BACK_METHOD_NAME = "doCallBack";

    public static String SHARE = "snap_jsdk_share";

    public static final String LOGIN = "snap_jsdk_login";

    public static final String RETURN_HOME_PAGE = "snap_jsdk_retuenHome";



}
