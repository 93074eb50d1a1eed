/*
 * Runnable that binds a ServiceBinder to ReceiverService inside the target package. It copies the
 * context, callback and package from the connection when constructed. On bind failure it logs and
 * reports onSyncResult(false, package, null); on success the work continues in
 * ServiceBinder.onServiceConnected.
 */
package tid.sktelecom.ssolib.service;

import android.content.Context;
import android.content.Intent;

import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.sync.SyncTokenTask;

public class ServiceBinderTask implements Runnable {

	private Context context = null;
	private SyncTokenTask callback = null;
	private String targetPackage = null;

	private ServiceBinder connection = null;

	/**
	 * Values are copied now, so later changes to the connection's package or callback are not seen
	 * by this run.
	 */
	public ServiceBinderTask(ServiceBinder connection) {
		this.connection = connection;
		this.context = connection.getContext();
		this.callback = connection.getCallback();
		this.targetPackage = connection.getPackageName();
	}

	@Override
	public void run() {
		Intent intent = new Intent().
			setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
			setClassName(targetPackage, ReceiverService.class.getName());

		// BIND_AUTO_CREATE creates the remote service if needed. A false return means the system
		// would not bind, and no connection callback follows.
		boolean ret = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!ret) {
            // The elapsed time is measured from the callback's last sync time, not from the start
            // of this bind.
            Logger.performance(Constants.performanceTag, "Bind", "fail", context.getApplicationInfo().packageName, targetPackage + "," + (System.currentTimeMillis() - callback.getLastSyncTime()));

            Logger.debug("bind fail:" + targetPackage + ", class=" + ReceiverService.class.getName());
			if (this.callback != null) {
				// A failure is reported here with a null third argument; a successful bind reports
				// nothing from this class.
				this.callback.onSyncResult(false, targetPackage, null);
			}
		} else {
			Logger.debug("bind:" + targetPackage);
		}
	}

}
