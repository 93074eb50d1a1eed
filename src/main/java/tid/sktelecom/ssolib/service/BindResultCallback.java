/*
 * Callback that reports an integer result code, a boolean flag and the names of updated packages.
 */
package tid.sktelecom.ssolib.service;

public interface BindResultCallback {
	void onResult(int resultCode, boolean isSsoQLiteUpdated, String[] updatedPackages);
}
