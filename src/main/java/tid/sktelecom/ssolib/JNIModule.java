/*
 * Loads the native SSO library when the class is first used and exposes its key, build-type and
 * package queries, plus AuthCheck, as static methods. AuthCheck stores the Context before the
 * native call, and getFingerprint computes a signature hash through that stored Context.
 */
package tid.sktelecom.ssolib;

import android.content.Context;

import tid.sktelecom.ssolib.core.SsoUtils;

public class JNIModule {

    private static Context mContext = null;
    // Loads the native 'SSO' library.
    static {
        System.loadLibrary("SSO");
    }

    public static native byte[] getEncKey(String codeVerifier);
    private static native int AuthCheck(String certHash);
    public static int AuthCheck(Context context, String certHash) {
        mContext = context;
        return JNIModule.AuthCheck(certHash);
    }

    public static native String getBuildType();

    public static native String getPackageName(int uid);
    public static native String getPackageList();
    public static native String getPackageListVersion();

    public static byte[] getFingerprint(String packageName) {
        return SsoUtils.getSignatureHash(mContext, packageName);
    }
}
