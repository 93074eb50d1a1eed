/*
 * Connection object that binds to ReceiverService inside a target package and starts the sync work
 * once connected. startBind stores the target and its arguments, then binds on a new thread
 * through ServiceBinderTask. onServiceConnected hands the binder to a service.SyncTokenTask on
 * another thread. The bound flag makes unbind call unbindService only while a connection is open.
 */
package tid.sktelecom.ssolib.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.sync.SyncTokenTask;

public class ServiceBinder implements ServiceConnection {

	private Context context = null;
	private SyncTokenTask callback = null;
	private String packageName = null;
	private Object[] args = null;

	private boolean bound = false;

	public ServiceBinder(Context context, SyncTokenTask callback) {
		this.callback = callback;
		this.context = context;
	}

	protected Context getContext() {
		return this.context;
	}

	/**
	 * Fields are set before the task is created because ServiceBinderTask copies the package name
	 * in its constructor.
	 */
	public void startBind(String packageName, Object[] args) {
		Logger.debug(packageName);

		this.packageName = packageName;
		this.args = args;

		new Thread(new ServiceBinderTask(this)).start();
	}

	protected SyncTokenTask getCallback() {
		return this.callback;
	}

	protected String getPackageName() {
		return this.packageName;
	}

	protected Object[] getArgs() {
		return this.args;
	}

	/**
	 * unbindService is skipped when nothing is bound; any exception is logged and swallowed.
	 */
	protected void unbind() {
		try {
			Logger.debug("_BIND_, call unbindService");
			if (bound) {
				Logger.debug("_BIND_, unbindService");
				context.unbindService(this);
				bound = false;
			}
		} catch (Exception e) {
			Logger.warn(e.toString());
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("onServiceConnected name=" + name.getPackageName());

		// The fully qualified name picks the runnable service.SyncTokenTask, not the imported
		// sync.SyncTokenTask callback type.
		new Thread(new tid.sktelecom.ssolib.service.SyncTokenTask(this, name, service)).start();

		Logger.debug("_BIND_, bindService");
		// Set after the sync thread starts, so that thread may run before bound is true.
		bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.debug("onServiceDisconnected name=" + name.getPackageName());
		bound = false;
	}

}
