/*
 * Collects tokens from other installed apps over service bindings, merges them by key, and saves
 * them to the token database for some trigger types. requestSync starts a job at once, or queues
 * it while another job runs. startSync binds to every listed package except this app and sets
 * mIPCListCount to the number of replies awaited. Each onSyncResult call merges one reply and
 * lowers that count; the call that brings it to zero saves, invokes the callback, and starts the
 * next queued job or releases the lock. Each job array carries its trigger type as an Integer in
 * element 0.
 */
package tid.sktelecom.ssolib.sync;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import tid.sktelecom.ssolib.JNIModule;
import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.PerfTimer;
import tid.sktelecom.ssolib.prefs.TokenDatabase;
import tid.sktelecom.ssolib.service.BindResultCallback;
import tid.sktelecom.ssolib.service.ServiceBinder;

public class SyncTokenTask {

	/**
	 * Replies still awaited in the current job; startSync counts it down for skipped packages and
	 * onSyncResult for replies.
	 */
	private int mIPCListCount = 0;
	/**
	 * Jobs requested while a sync runs, started in arrival order from onSyncResult.
	 */
	private LinkedBlockingQueue<Object[]> mSyncJobQueue = new LinkedBlockingQueue<Object[]>();

	private Context mContext;
	private TokenDatabase mTDB;
	private BindResultCallback mCallback;
	private ArrayList<String> mPackageList;
	/**
	 * The running job's array; element 0 is the trigger type, and the whole array is passed to
	 * each ServiceBinder.
	 */
	private Object[] mSyncResult;
	/**
	 * Token strings keyed by their first colon-separated field; kept between jobs and reset only
	 * by updateTokenMap.
	 */
	private HashMap<String, String> mMap = new HashMap<String, String>();

	private Object mLock = new Object();
	/**
	 * True from the start of a job until the queue is empty; guarded by mLock, separately from
	 * this object's monitor.
	 */
	private boolean mSyncLock = false;
	private long mLastSyncTime;

	public SyncTokenTask(Context context, BindResultCallback callback) {
		// Keeps the application context, so the task does not hold on to the caller's component.
		if (!(context instanceof Application)) {
			try {
				context = context.getApplicationContext();
			} catch (Exception e) {
				Logger.warn(e.getMessage());
			}
		}

		mContext = context;
		mTDB = SSOInterface.getDBHandler(context);
		mCallback = callback;
		mPackageList = new ArrayList<String>();
	}

	private void setSyncLock(boolean isLock) {
		synchronized (mLock) {
			mSyncLock = isLock;
		}
	}

	/**
	 * This app's own package, null names, uninstalled packages and lookup errors each lower the
	 * count. For example, a list of four that includes this app and one missing package awaits two
	 * replies.
	 */
	private synchronized void startSync(Object[] objects) {
		PerfTimer.recordTime();
		mLastSyncTime = System.currentTimeMillis();
		mPackageList.clear();
		String list[] = mTDB.getPackageNames();
		if (list != null && list.length > 0) {
			mIPCListCount = list.length;
			Logger.debug("package list count=" + mIPCListCount);
			mSyncResult = objects;

			if (mIPCListCount > 0) {
				int packageSize = list.length;

				ServiceBinder[] binder = new ServiceBinder[packageSize];
				
				PackageManager pm = mContext.getPackageManager();

				for (int i = 0; i < packageSize; i++) {
					if (mContext.getPackageName().equals(list[i])) {
						mIPCListCount--;
						continue;
					}

					String packageName = null;

					try {
						if (list[i] == null) {
							mIPCListCount--;
							continue;
						}
						else {
							packageName = list[i].trim();
						}
						
						PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	
						if (pi != null) {
							Logger.debug("connect to service(" + list[i] + ")");
							// Binder slots for skipped packages stay null; each binder receives
							// this task.
							binder[i] = new ServiceBinder(mContext, this);
							binder[i].startBind(list[i], mSyncResult);
						}
						else {
							Logger.debug("[" + list[i] + "] is not installed");
							mIPCListCount--;
						}
					}
					catch (PackageManager.NameNotFoundException e) {
						Logger.debug("[" + list[i] + "] is not installed");
						mIPCListCount--;
						continue;
					}
					catch (Exception e) {
						Logger.debug(e.getMessage());
						mIPCListCount--;
						continue;
					}
				}
				
				PerfTimer.setRange((int) mSyncResult[0], mIPCListCount);
			}

			// When nothing was bound, the count is set to 1 so that the direct onSyncResult call
			// brings it to zero. The job then finishes with status false and still runs the
			// callback and the queue.
			if (mIPCListCount <= 0) {
				mIPCListCount = 1;
				onSyncResult(false, null, null);
			}
		}
		else {
			mSyncResult = objects;
			mIPCListCount = 1;
			onSyncResult(false, null, null);
		}
	}

	private boolean isSyncLocking() {
		synchronized (mLock) {
			return mSyncLock;
		}
	}
	
	/**
	 * Replaces the stored package list only when both the '|'-separated list and its version were
	 * read from JNIModule; any exception leaves the database unchanged.
	 */
	public void updatePackageList() {
		String packageListVersion = null;
		String[] packageList = null;
		
		try {
			packageList = JNIModule.getPackageList().split("\\|");
			packageListVersion = JNIModule.getPackageListVersion();
			Logger.debug("packageListVersion=" + packageListVersion);
		} catch (Exception e) {
			Logger.warn(e.toString());
		}
		
		if (packageListVersion != null && packageList != null && packageList.length > 0) {
			mTDB.savePackageList(packageListVersion, packageList);
		}
	}

	/**
	 * Resets the merge map and seeds it from a '|'-separated string, keeping only entries with
	 * exactly eight ':'-separated fields, keyed by the first field. For example, "k:1:2:3:4:5:6:7"
	 * is kept and "k:1" is dropped; a null string leaves the map empty.
	 */
	public void updateTokenMap(String resultString) {
		if (mMap == null) {
			mMap = new HashMap<String, String>();
			Logger.debug("SyncTokenTask create mMap");
		} else {
			mMap.clear();
			Logger.debug("SyncTokenTask clear mMap");
		}

		String[] results = null;

		// 반환값 배열로 저장
		if (resultString != null) {
			results = resultString.split("\\|");

			for (int i = 0; i < results.length; i++) {
				String[] strRet = results[i].split(":");

				if (strRet.length == 8) {
					mMap.put(strRet[0], results[i]);
					Logger.debug("SyncTokenTask mMap put " + strRet[0]);
				}
			}
		}
	}

	public synchronized void onSyncResult(boolean status, String value, String[] result) {
		// Decrements before merging, so this call counts as one reply whether or not it succeeded.
		mIPCListCount--;
		Logger.debug("SyncTokenTask PackageName = " + value + ", values.length = " + ((result != null) ? result.length : "0") + ", IPCListCount = " + mIPCListCount);

		if (status && result != null) {
			for (int i = 0; i < result.length; i++) {
				String[] strRet = result[i].split(":");

				// result 맵에 token 데이터가 없다면, 새로 삽입
				if (mMap.get(strRet[0]) == null) {
					mMap.put(strRet[0], result[i]);
				} 
				else {
					String[] tmpMapRet = mMap.get(strRet[0]).split(":");

					if (strRet.length >= 5 && tmpMapRet.length >= 5 && Long.valueOf(tmpMapRet[4]) >= Long.valueOf(strRet[4])) {
						continue;
					}
					mMap.put(strRet[0], result[i]);
				}
			}
		}

		if (mIPCListCount == 0) {
			// Only trigger types 0 and 4 write the merged map to the database; other types, such
			// as 5 from the device-ID path, only get the callback.
			if ((int) mSyncResult[0] == 0 || (int) mSyncResult[0] == 4) {
				final String[] updateMapTokens = new String[mMap.size()];
				Iterator<String> i = mMap.values().iterator();

				int cnt = 0;
				while (i.hasNext()) {
					String temp = i.next();
					updateMapTokens[cnt++] = temp;
				}
				Logger.debug(Logger.getTag(), "SyncTokenTask PackageName = " + value + ", put Token...........................");

				mTDB.saveTokens(updateMapTokens);
			}
			PerfTimer.report(); // 보고서
			// The callback gets the status and result of this final reply, not the merged map.
			mCallback.onResult((int) mSyncResult[0], status, result);

			Object[] object = null;

			synchronized (mSyncJobQueue) {
				object = mSyncJobQueue.poll();
			}
			
			// The lock stays held while a queued job starts, so requestSync keeps queuing until
			// the queue is empty.
			if (object != null) {
				Logger.debug("SYNC_QUEUE find job !!!");
				startSync(object);
			}
			else {
				Logger.debug("SYNC_QUEUE no more job !!!");
				setSyncLock(false);
			}
		}
	}

	/**
	 * Only a caller that arrives while no sync runs starts one; calls made before the lock is
	 * released wait in the queue.
	 */
	public synchronized void requestSync(Object[] object) {
		if (isSyncLocking()) {
			Logger.debug("SYNC_QUEUE offer job !!!");
			synchronized (mSyncJobQueue) {
				mSyncJobQueue.offer(object);
			}
		}
		else {
			Logger.debug("SYNC_QUEUE StartSync start immediately");
			setSyncLock(true);
			startSync(object);
		}
	}
	
	public long getLastSyncTime() {
		return mLastSyncTime;
	}
}
