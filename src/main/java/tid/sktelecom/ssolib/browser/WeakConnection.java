/*
 * Forwards service connect and disconnect events to a ConnectionListener held through a
 * WeakReference, so the connection does not keep the listener reachable. Once the listener is
 * collected, events are dropped.
 */
package tid.sktelecom.ssolib.browser;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class WeakConnection extends CustomTabsServiceConnection {

	/**
	 * Cleared by the garbage collector once nothing else references the listener.
	 */
	private WeakReference<ConnectionListener> listenerRef;

	public WeakConnection(ConnectionListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
		ConnectionListener listener = listenerRef.get();
		if (listener != null) {
			listener.onServiceConnected(customTabsClient);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		ConnectionListener listener = listenerRef.get();
		if (listener != null) {
			listener.onServiceDisconnected();
		}
	}
}
