/*
 * Binds to the Custom Tabs service of the package chosen by BrowserResolver and hands out one
 * session per client. bind connects through a WeakConnection, which holds this manager only
 * weakly. On connect, the client is stored and warmed up and the SessionListener is told;
 * disconnect or unbind clears the client and session. getSession returns null until the connect
 * callback has arrived.
 */
package tid.sktelecom.ssolib.browser;

import android.app.Activity;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabsManager implements ConnectionListener {

	public interface SessionListener {
		void onConnected();
		void onDisconnected();
	}

	private CustomTabsClient client;
	private CustomTabsServiceConnection connection;
	private CustomTabsSession session;

	private SessionListener listener;

	public CustomTabsSession getSession() {
		if (client == null) {
			session = null;
		} else if (session == null) {
			// The session is made once per client, with a callback that ignores every event.
			session = client.newSession(new EmptyTabsCallback());
		}
		return session;
	}

	public void unbind(Activity activity) {
		if (connection == null) {
			return;
		}
		activity.unbindService(connection);
		client = null;
		session = null;
		connection = null;
	}

	@Override
	public void onServiceConnected(CustomTabsClient client) {
		this.client = client;
		client.warmup(0L);
		if (listener != null) {
			listener.onConnected();
		}
	}

	public void setListener(SessionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onServiceDisconnected() {
		this.client = null;
		this.session = null;

		if (listener != null) {
			listener.onDisconnected();
		}
	}

	public boolean bind(Activity activity) {
		// Returns false when already connected. The unbind below releases a connection still
		// waiting for its callback.
		if (client != null) {
			return false;
		}
		String packageName = BrowserResolver.getCustomTabsPackage(activity);
		if (packageName == null) {
			return false;
		}
		unbind(activity);
		connection = new WeakConnection(this);
		// True only means binding started; the client arrives later through onServiceConnected.
		return CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
	}

	private static class EmptyTabsCallback extends CustomTabsCallback {
		@Override
		public void onNavigationEvent(int navigationEvent, Bundle extras) {
		}

		@Override
		public void extraCallback(String callbackName, Bundle args) {
		}

		@Override
		public void onMessageChannelReady(Bundle extras) {
		}

		@Override
		public void onPostMessage(String message, Bundle extras) {
		}
	}
}
