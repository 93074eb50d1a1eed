/*
 * Declares two static entry points that take a Context and strings, plus a nested holder for
 * device, build and restore values whose string form shows only the three restore fields.
 */
package tid.sktelecom.ssolib;

import android.content.Context;

class BlockStoreHandler
{

  public static void initBlockStore(Context paramContext)
  {
  }

  public static void storeBlockData(Context paramContext, String paramString1, String paramString2)
  {
  }

  static class BlockStoreData
  {
    private TidSDKData tidSDKData;

    /**
     * Of the eleven fields, toString prints only the three sdk_restore_* values; the build, device
     * and version fields do not appear in its output.
     */
    static class TidSDKData
    {
      private String buildNumber;
      private String errorString;
      private String manufacturer;
      private String model;
      private String sdk_restore_device_id;
      private String sdk_restore_token;
      private String sdk_restore_unified_device_id;
      private String serviceVersion;
      private String storeVersion;
      private String versionRelease;
      private String versionSDK;

      public String toString()
      {
        // The output has the form
        // "sdk_restore_device_id:A,sdk_restore_unified_device_id:B,sdk_restore_token:C", and a
        // null field prints as "null".
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("sdk_restore_device_id:" + this.sdk_restore_device_id + ",");
        localStringBuffer.append("sdk_restore_unified_device_id:" + this.sdk_restore_unified_device_id + ",");
        localStringBuffer.append("sdk_restore_token:" + this.sdk_restore_token);
        return localStringBuffer.toString();
      }
    }
  }
}
