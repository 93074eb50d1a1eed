/*
 * Holds static settings that the library reads: timeout, test flag, version, shared prefix, app id
 * lists and the host URL. The static block sets the defaults, and getHostUrl falls back to a fixed
 * default host while hostUrl is null. The nested enum names the kinds of web view events.
 */
package tid.sktelecom.ssolib.common;

import tid.sktelecom.ssolib.core.Logger;

public class DefaultConstants
{
  public static boolean testMode;

  /**
   * The value is in milliseconds, so the 15000 set below is 15 seconds.
   */
  public static int timeoutMillis;
  public static String hostUrl;
  public static final String[] primaryAppIds = { "5301" };
  public static final String[] secondaryAppIds = { "3301" };
  public static final String[] extraAppIds = { null };

  public static String version;

  public static String sharedPrefix;

  /**
   * These defaults are set once, when the class loads; any code may overwrite the non-final fields
   * afterwards.
   */
  static
  {
    timeoutMillis = 15000;
    testMode = false;
    version = "1.1.50520";
    sharedPrefix = "_SSOPER_";
  }

  public static String getHostUrl()
  {
    // Assigning hostUrl overrides the default, and setting it back to null restores the default;
    // both paths log the URL they return.
    if (hostUrl != null)
    {
      Logger.debug("current host url : " + hostUrl);
      return hostUrl;
    }

    Logger.debug("current host url : https://auth.sso-login.example");
    return "https://auth.sso-login.example";
  }

  public static enum WebViewProcessType
  {
    WEBVIEW_MAIN_PROCSS, WEBVIEW_MAIN_LOGIN_RESULT, 
    WEBVIEW_MAIN_CLOSE, 
    WEBVIEW_MAIN_CONNECTION_ERROR,
    WEBVIEW_MAIN_GET_GOOGLE_ACCOUNT, 
    WEBVIEW_MAIN_SSL_VERIFY_FAIL, 
    WEBVIEW_DIALOG_POPUP_OPEN, 
    WEBVIEW_POPUP_OPEN, 
    WEBVIEW_POPUP_CLOSE,
    WEBVIEW_POPUP_RESULT, 
    WEBVIEW_REQUEST_PERSON_INFO, 
    WEBVIEW_OPEN_TASK;
  }
}
