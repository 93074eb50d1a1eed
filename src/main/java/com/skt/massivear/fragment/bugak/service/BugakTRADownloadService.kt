/*
 * Runs a bound, foreground service that downloads the TRA content of the "BKM" node and shows its
 * progress in a notification. A client starts it, which posts the first notification and makes the
 * service foreground. The client then binds through LocalBinder, registers a Callback and calls
 * startDownload. While the service is running, progress events become whole percentages that
 * update the notification and go to the callback. Success and failure go only to the callback.
 * Destroying the service clears serviceRun and cancels every download on the server client.
 */
package com.skt.massivear.fragment.bugak.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.MessagingUnityPlayerActivity
import com.google.firebase.ServerClientManager
import com.skt.massivear.R
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.unity.OnTraDownloadFailListener
import com.skt.massivear.unity.OnTraDownloadProgressListener
import com.skt.massivear.unity.OnTraDownloadSuccessListener
import com.skt.massivear.util.GlobalTextHelper

class BugakTRADownloadService: Service() {

    /**
     * Receives download results for the bound client; updateProgress gets the percentage computed
     * from the listener's fraction.
     */
    interface Callback{
        fun downloadComplete(node: MenuTree.Node)
        fun downloadFail()
        fun updateProgress(p: Int)
    }

    private val CHANNEL_ID = "BugakService"
    private val NOTIFICATION_ID = 2
    /**
     * Set by the bound client through setCallback; while it is null, every result is silently
     * dropped.
     */
    private var callback: Callback? = null
    private val manager by lazy { getSystemService(NotificationManager::class.java) }
    private val downloadIntent by lazy { Intent(
        applicationContext,
        MessagingUnityPlayerActivity::class.java
    ) }
    private val pendingIntent by lazy { PendingIntent.getActivity(
        applicationContext, 0, downloadIntent,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    ) }
    /**
     * False until the first notification has gone out through startForeground; after that, each
     * update only replaces it through notify.
     */
    private var serviceFlag = false
    /**
     * True between onStartCommand and onDestroy; progress that arrives outside that window removes
     * the notification instead of updating it.
     */
    private var serviceRun = false
    private val binder = LocalBinder()

    /**
     * Lets a client in the same process reach this service object directly once bindService
     * connects.
     */
    inner class LocalBinder: Binder(){
        fun getService(): BugakTRADownloadService = this@BugakTRADownloadService
    }

    /**
     * Notification channels exist only from API 26, so older versions post without one; the
     * channel has no sound, so frequent progress updates stay quiet.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "JumpForegroundService", NotificationManager.IMPORTANCE_LOW).apply {
                vibrationPattern = longArrayOf(0)
                enableVibration(true)
                setSound(null, null)
            }
            manager.createNotificationChannel(channel)
        }
    }
    /**
     * Builds a fresh notification on every call. For example, 42 gives the download title followed
     * by " : 42%" with a bar at 42 of 100, while 99 or more shows the completion title with no
     * bar.
     */
    private fun updateNotification(progress: Int){
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.app_icon)
            .setContentIntent(pendingIntent)
        if(progress >= 99){
            builder.setContentTitle(GlobalTextHelper.getInstance().getText("bukak_contents_download_complete"))
            builder.setProgress(0, 0, false)
            // Leaves the foreground state but keeps the notification, so the completion message
            // stays visible.
            stopForeground(false)
        }else{
            builder.setContentTitle(GlobalTextHelper.getInstance().getText("bukak_contents_download") + " : " + progress + "%")
            builder.setProgress(100, progress, false)
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            builder.setCategory(NotificationCompat.CATEGORY_NAVIGATION)
        // The first post has to go through startForeground because clients start this service with
        // startForegroundService from API 26; onStartCommand makes that first call with 0.
        if(serviceFlag){
            manager.notify(NOTIFICATION_ID, builder.build())
        }else{
            startForeground(NOTIFICATION_ID, builder.build())
            serviceFlag = true
        }
    }
    override fun onBind(p0: Intent?): IBinder {
        return binder
    }

    override fun onDestroy() {
        serviceRun = false
        ServerClientManager.getInstance().getServerClient().cancelAllDownload()
        this.stopSelf()
        super.onDestroy()
    }

    /**
     * Marks the service as running and creates the channel before posting the 0% notification,
     * which also makes the service foreground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        serviceRun = true
        createNotificationChannel()
        updateNotification(0)
        return 2
    }

    fun removeNotification() {
        manager.cancel(NOTIFICATION_ID)
    }

    fun setCallback(callback: Callback){
        this.callback = callback
    }

    /**
     * Looks up the "BKM" node and hands it to the activity's TRA download together with three
     * listeners; if the node is missing, failure is reported at once and nothing starts.
     */
    fun startDownload(){
        val node = PlaceArManager.getInstance().getDownloadNode("BKM")
        if(node != null){
            MessagingUnityPlayerActivity.getInstance().ContentTRADownload(node,
                object : OnTraDownloadSuccessListener{
                    override fun onTraDownloadSuccess(nodeId: String?) {
                        callback?.downloadComplete(node)
                    }
                },
                object : OnTraDownloadFailListener{
                    override fun onTraDownloadFail(nodeId: String?) {
                        callback?.downloadFail()
                    }
                },
                object : OnTraDownloadProgressListener{
                    override fun onTraDownloadProgress(nodeId: String?, totalCount: Int,
                                                       totalSize: Double, cumulativeFileSize: Double, currentFileSize: Double, value: Float
                    ) {
                        // The listener reports a fraction. For example, 0.5f becomes 50, and
                        // 0.999f truncates to 99, which updateNotification already treats as
                        // complete.
                        val i = (value * 100).toInt()
                        if (serviceRun) {
                            updateNotification(i)
                            callback?.updateProgress(i)
                        }else{
                            removeNotification()
                        }
                    }
                })
        }else{
            callback?.downloadFail()
        }
    }
}
