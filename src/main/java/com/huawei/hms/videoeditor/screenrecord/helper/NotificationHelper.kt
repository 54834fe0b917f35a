/*
 * Shows and removes the ongoing foreground notification of the recording service. showNotification
 * fills a RemoteViews layout from RecordManager's notification config, sets the duration text,
 * wires each configured button to a broadcast for NotificationReceiver and promotes the service
 * with startForeground. One shared instance comes from the companion SingletonHolder via
 * NotificationHelperFactory, and its builder is reused, so each call, such as the per-second
 * update from RecordProgressTask, rebuilds the same notification with new text.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.huawei.hms.videoeditor.screenrecord.broadcast.NotificationReceiver

@SuppressLint("StaticFieldLeak")
class NotificationHelper(private val context: Context) {
    /**
     * Reused across calls; every showNotification overwrites its fields and builds again.
     */
    private val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "notification_id")
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var notification: Notification? = null

    companion object : SingletonHolder<NotificationHelper, Context>(NotificationHelperFactory)

    /**
     * Cancels id 110, the same id startForeground uses below, after dropping the service's
     * foreground state and its notification.
     */
    fun removeNotification(screenRecordService: Service) {
        screenRecordService.stopForeground(true)
        notificationManager.cancel(110)
    }

    @SuppressLint("WrongConstant")
    fun showNotification(text: String?, screenRecordService: Service) {
        val notificationConfig = RecordManager.getNotificationConfig()

        // A null callingIntent leaves the notification without a content intent.
        val pendingMainActivityIntent = notificationConfig.callingIntent?.let {
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
            // there and FLAG_ONE_SHOT on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_ONE_SHOT)
            }
        }
        val contentView = RemoteViews(context.packageName, notificationConfig.layoutId)
        // Below Android 10, the default layout gets its duration text set to dark grey; a custom
        // layout keeps its own colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !notificationConfig.isCustomLayoutSet) {
            contentView.setTextColor(notificationConfig.durationViewId, Color.parseColor("#333333"))
        }
        contentView.setTextViewText(notificationConfig.durationViewId, text)

        // Each action key serves as the clicked view id, as the ButtonId extra, and as the request
        // code; because extras do not make PendingIntents distinct, the request code keeps one
        // intent per button.
        notificationConfig.actionList.forEach {
            val recordIntent = Intent(context, NotificationReceiver::class.java)
            recordIntent.putExtra("ButtonId", it.key)
            recordIntent.action = "ACTION_NOTIFICATION_BUTTONS"

            val recPendIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        context,
                        it.key,
                        recordIntent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context,
                        it.key,
                        recordIntent,
                        PendingIntent.FLAG_ONE_SHOT
                    )
                }

            contentView.setOnClickPendingIntent(it.key, recPendIntent)
        }

        builder.setSmallIcon(
            notificationConfig.smallIcon)
        builder.setColor(Color.WHITE)
        builder.setContentIntent(pendingMainActivityIntent)
        builder.setWhen(System.currentTimeMillis())
        builder.setPriority(Notification.PRIORITY_MAX)
        // Ongoing, so the user cannot swipe it away while recording.
        builder.setOngoing(true)
        builder.setContent(contentView)

        // From Android 8 the notification must name a channel; it uses the same id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setChannelId("notification_id")

        notification = builder.build()

        // Posting under id 110 keeps the service in the foreground; later calls with that id
        // replace the shown notification.
        screenRecordService.startForeground(110, notification)
    }
}
