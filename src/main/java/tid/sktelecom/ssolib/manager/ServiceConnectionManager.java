/*
 * Gathers token strings from other installed packages named in the database, merges them by key so
 * the newest timestamp wins, saves them and reports to a SyncDelegate. StartSync either runs a
 * sync at once or queues its parameters while one is in progress. runSync counts the packages it
 * reaches and starts a ServiceConnector for each installed one. CallBackProcess takes one package
 * result per call, counts down and, at zero, saves tokens, notifies the delegate and starts the
 * next queued job. The first element of every parameter array must be an Integer job type.
 */
package tid.sktelecom.ssolib.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import tid.sktelecom.ssolib.JNIModule;
import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.common.DebugLog;
import tid.sktelecom.ssolib.common.SyncProgress;
import tid.sktelecom.ssolib.db.DatabaseHandler;
import tid.sktelecom.ssolib.service.ServiceConnector;
import tid.sktelecom.ssolib.service.SyncDelegate;

public class ServiceConnectionManager
{
  public static final int TOKEN_LENGTH = 8;
  private Context context = null;
  private DatabaseHandler dbHandler = null;
  /**
   * The key is the first colon-separated field of a token and the value is the whole token string;
   * setMyTokens seeds it and CallBackProcess merges into it.
   */
  private HashMap<String, String> tokenMap = new HashMap();
  private ArrayList<String> resultPackages = null;
  /**
   * Holds the parameters of syncs requested while another is running; CallBackProcess takes them
   * one at a time.
   */
  private LinkedBlockingQueue<Object[]> jobQueue = new LinkedBlockingQueue();
  /**
   * Read and written only under lock through isSyncing and setSyncing.
   */
  private boolean syncing = false;

  private Object lock = new Object();
  private SyncDelegate syncDelegate = null;
  private Object[] syncParams = null;
  private long startTime = 0L;
  /**
   * Count of package results still expected; a sync completes when CallBackProcess brings it down
   * to zero.
   */
  private int pendingCount = 0;

  public ServiceConnectionManager(Context paramContext, SyncDelegate paramSyncDelegate)
  {
    // The application context is kept when it can be obtained; if getApplicationContext throws,
    // the context passed in is stored instead.
    if (!(paramContext instanceof Application))
    {
      try
      {
        paramContext = paramContext.getApplicationContext();
      }
      catch (Exception localException)
      {
        DebugLog.error(localException.getMessage());
      }
    }
    this.context = paramContext;
    this.dbHandler = SSOInterface.getDBHandler(paramContext);
    this.syncDelegate = paramSyncDelegate;
    this.resultPackages = new ArrayList();
  }

  private boolean isSyncing()
  {
    synchronized (this.lock)
    {
      return this.syncing;
    }
  }

  private synchronized void runSync(Object[] localObject)
  {
    // Runs while holding this object's monitor, since the method is synchronized.
    SyncProgress.start();
    this.startTime = System.currentTimeMillis();
    this.resultPackages.clear();
    String[] arrayOfString = this.dbHandler.getPackageList();
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      // Example: three packages, one of them this app and one not installed, leaves pendingCount
      // at 1, so one result finishes the sync.
      this.pendingCount = arrayOfString.length;
      DebugLog.debug("package list count=" + this.pendingCount);
      this.syncParams = localObject;
      if (this.pendingCount > 0)
      {
        ServiceConnector[] arrayOfServiceConnector = new ServiceConnector[arrayOfString.length];
        PackageManager localPackageManager = this.context.getPackageManager();
        for (int i = 0; i< arrayOfString.length; ++i)
        {
          // The app's own package is never contacted, so it is removed from the expected count.
          if (this.context.getPackageName().equals(arrayOfString[i]))
          {
            --this.pendingCount;
            continue;
          }
          try
          {
            if (arrayOfString[i] != null)
            {
              // The name is trimmed for this lookup, and 128 is PackageManager.GET_META_DATA;
              // communicationToService then receives the untrimmed name.
              if (localPackageManager.getPackageInfo(arrayOfString[i].trim(), 128) != null)
              {
                DebugLog.debug("connect to service(" + arrayOfString[i] + ")");
                arrayOfServiceConnector[i] = new ServiceConnector(this.context, this);
                arrayOfServiceConnector[i].communicationToService(arrayOfString[i], localObject);
              }
              else
              {
                DebugLog.debug("[" + arrayOfString[i] + "] is not installed");
                --this.pendingCount;
              }
            }
            else
            {
              --this.pendingCount;
            } 
          }
          catch (PackageManager.NameNotFoundException localNameNotFoundException)
          {
            DebugLog.debug("[" + arrayOfString[i] + "] is not installed");
            --this.pendingCount;
          }
          catch (Exception localException)
          {
            DebugLog.debug(localException.getMessage());
            --this.pendingCount;
          }
        }
        // Reports the job type and the number of connections actually started.
        SyncProgress.setPendingCount(((Integer)this.syncParams[0]).intValue(), this.pendingCount);
      }
      // When nothing was started, the count is set to 1 so that this one CallBackProcess call
      // drops it to zero and finishes the job with no new tokens.
      if (this.pendingCount <= 0)
      {
        this.pendingCount = 1;
        CallBackProcess(false, null, null);
      }
    }
    else
    {
      // An empty or null package list ends the job the same way, through a single CallBackProcess
      // call.
      this.syncParams = localObject;
      this.pendingCount = 1;
      CallBackProcess(false, null, null);
    }
  }

  /**
   * Reads the fifth field, trimmed, as a long; for example ":x:y:z: 42 " gives 42, and a
   * non-numeric field gives -1. Callers check the field count first, so index 4 exists.
   */
  private static long tokenTime(String[] paramArrayOfString)
  {
    try
    {
      return Long.parseLong(paramArrayOfString[4].trim());
    }
    catch (NumberFormatException localNumberFormatException)
    {
      return -1L;
    }
  }

  private void setSyncing(boolean paramBoolean)
  {
    synchronized (this.lock)
    {
      this.syncing = paramBoolean;
      return;
    }
  }

  public synchronized void CallBackProcess(boolean paramBoolean, String paramString, String[] paramArrayOfString)
  {
    // Every call counts as one result, whether or not it succeeded or carries values.
    this.pendingCount -= 1;
    DebugLog.debug("SyncTokenTask PackageName = " + paramString + ", values.length = " + (paramArrayOfString != null ? Integer.valueOf(paramArrayOfString.length) : "0") + ", IPCListCount = " + this.pendingCount);
    if ((paramBoolean) && (paramArrayOfString != null))
      for (int i = 0; i < paramArrayOfString.length; ++i)
      {
        if (paramArrayOfString[i] == null)
          continue;
        String[] arrayOfString = paramArrayOfString[i].split(":");
        // Only tokens with exactly 5 or 8 colon-separated fields and a non-negative numeric fifth
        // field are kept.
        if (((arrayOfString.length != 5) && (arrayOfString.length != 8)) || (tokenTime(arrayOfString) < 0L))
        {
          DebugLog.debug("SyncTokenTask skip malformed token from " + paramString);
          continue;
        }
        // A new key is added directly; for an existing key the incoming token replaces the stored
        // one only if the stored one is malformed or older. Stored time 10 and incoming 20
        // replaces; equal times keep the stored token.
        String str = (String)this.tokenMap.get(arrayOfString[0]);
        if (str == null)
          this.tokenMap.put(arrayOfString[0], paramArrayOfString[i]);
        else
        {
          String[] arrayOfStoredString = str.split(":");
          if (((arrayOfStoredString.length != 5) && (arrayOfStoredString.length != 8)) || (tokenTime(arrayOfStoredString) < tokenTime(arrayOfString)))
            this.tokenMap.put(arrayOfString[0], paramArrayOfString[i]);
        }
      }
    // Zero means the last expected result has arrived.
    if (this.pendingCount == 0)
    {
      // Tokens are saved only for job types 0 and 4; other types skip the save but are still
      // reported.
      if ((((Integer)this.syncParams[0]).intValue() == 0) || (((Integer)this.syncParams[0]).intValue() == 4))
      {
        String[] arrayOfToken = new String[this.tokenMap.size()];
        int i = 0;
        // Order follows HashMap iteration, which is not the order of arrival.
        for (String localToken : tokenMap.values())
        {
          arrayOfToken[i] = localToken;
          ++i;
        }
        DebugLog.debugTagged(DebugLog.callerTag(), "SyncTokenTask PackageName = " + paramString + ", put Token...........................");
        this.dbHandler.saveTokens(arrayOfToken);
      }
      SyncProgress.finish();
      // The delegate receives the success flag and values of this last call, not the merged map.
      this.syncDelegate.syncStatus((Integer)this.syncParams[0], paramBoolean, paramArrayOfString);
      Object[] localObject;
      synchronized (this.jobQueue)
      {
        localObject = this.jobQueue.poll();
      }
      if (localObject != null)
      {
        DebugLog.debug("SYNC_QUEUE find job !!!");
        // The next job starts inside this call while the monitor is still held, and the syncing
        // flag stays true.
        runSync(localObject);
      }
      else
      {
        DebugLog.debug("SYNC_QUEUE no more job !!!");
        setSyncing(false);
      }
    }
  }

  /**
   * The check and the enqueue happen under this object's monitor, the same one CallBackProcess
   * holds, so a job cannot be queued between the last result and the flag being cleared.
   */
  public synchronized void StartSync(Object[] paramArrayOfObject)
  {
    if (isSyncing())
    {
      DebugLog.debug("SYNC_QUEUE offer job !!!");
      synchronized (this.jobQueue)
      {
        this.jobQueue.offer(paramArrayOfObject);
      }
    }
    else
    {
      DebugLog.debug("SYNC_QUEUE StartSync start immediately");
      setSyncing(true);
      runSync(paramArrayOfObject);
    }
  }

  public long getStartTime()
  {
    return this.startTime;
  }

  /**
   * The package list arrives as one "|"-separated string along with a version string. It is saved
   * only when both were obtained; any exception, including a null list, leaves the stored list
   * unchanged.
   */
  public void loadPackageName()
  {
    String[] arrayOfString = null;
    String str2 = null;
    String str1 = null;
    try
    {
      str2 = JNIModule.getPackageList();
      arrayOfString = str2.split("\\|");
      str1 = JNIModule.getPackageListVersion();
      DebugLog.debug("packageListVersion=" + str1);
    }
    catch (Exception localException)
    {
      DebugLog.error(localException.toString());
    }
    if ((str1 != null) && (arrayOfString != null) && (arrayOfString.length > 0))
      this.dbHandler.savePackageList(str1, arrayOfString);
  }

  /**
   * Each call empties tokenMap, and null input leaves it empty.
   */
  public void setMyTokens(String paramString)
  {
    String[] tmpObject;
    // Rebuilds the map when it is null and clears it otherwise, so earlier merged tokens are
    // dropped before the new ones are loaded.
    if (this.tokenMap == null)
    {
      this.tokenMap = new HashMap();
      DebugLog.debug("SyncTokenTask create mMap");
    }
    else
    {
      this.tokenMap.clear();
      DebugLog.debug("SyncTokenTask clear mMap");
    }
    if (paramString != null)
    {
      // Entries are "|"-separated; only those with exactly 8 colon-separated fields are kept,
      // which is stricter than CallBackProcess, where 5 fields are also accepted. A later entry
      // with the same key overwrites an earlier one.
      String[] arrayOfString = paramString.split("\\|");
      for (int i = 0; i< arrayOfString.length; ++i)
      {
        tmpObject = arrayOfString[i].split(":");

        if (tmpObject.length == 8)
        {
          this.tokenMap.put(tmpObject[0], arrayOfString[i]);
          DebugLog.debug("SyncTokenTask mMap put " + tmpObject[0]);
        }
      }
    }
  }
}
