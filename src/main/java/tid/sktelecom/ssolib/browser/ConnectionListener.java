/*
 * Receives a Custom Tabs client when its service binds, and news of its loss.
 */
package tid.sktelecom.ssolib.browser;

import androidx.browser.customtabs.CustomTabsClient;

public interface ConnectionListener {

	void onServiceConnected(CustomTabsClient client);

	void onServiceDisconnected();
}
