/*
 * Acts as the single process-wide entry point for screen recording: init stores the application
 * context, creates the notification channel and default configs, sends an analytics event and
 * starts ScreenRecordService. Commands reach the service as numeric action ids in local broadcasts
 * via sendAction, and the service answers on the same "APP_BROADCAST" action, which actionReceiver
 * turns into listener callbacks and updates of the shared state field. Every public call first
 * checks isInitialized, so init must run before anything else. startRecord requires state NONE,
 * and only service replies move state to START or back to NONE.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hms.videoeditor.event.HVEEventApplication
import com.huawei.hms.videoeditor.screenrecord.HVERecordConfiguration
import com.huawei.hms.videoeditor.screenrecord.HVERecordListener
import com.huawei.hms.videoeditor.screenrecord.data.HVENotificationConfig
import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile
import com.huawei.hms.videoeditor.screenrecord.enums.HVEErrorCode
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService
import com.huawei.hms.videoeditor.screenrecord.util.HveLogUtil
import java.io.File
import java.util.regex.Pattern

object RecordManager {
    /**
     * Application context, so holding it in this singleton does not keep an Activity alive; its
     * initialization is the flag isInitialized tests.
     */
    private lateinit var appContext: Context
    private lateinit var configuration: HVERecordConfiguration
    private lateinit var notificationConfig: HVENotificationConfig
    /**
     * Only actionReceiver changes this: START after the service reports a start, NONE after a stop
     * or a 1025 reply; stopRecord leaves it untouched.
     */
    private var state: HVERecordState = HVERecordState.NONE
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    var listener: HVERecordListener? = null
    /**
     * Set by startRecord once its state check passes; stopRecord measures against it. At zero,
     * before any start, the 500 ms check in stopRecord passes because elapsed realtime is far
     * larger.
     */
    private var startTime: Long = 0

    /**
     * Besides returning false, reports a SERVICE_ERROR to the listener each time it is called
     * before init, so the getters and setters below can raise that callback too.
     */
    fun isInitialized(): Boolean {
        if (!::appContext.isInitialized) {
            listener?.onRecordError(
                HVEErrorCode.SERVICE_ERROR,
                "call init method to initial context, context is null"
            )
            return false
        }
        return true
    }

    fun isRecording(): Boolean {
        if (!isInitialized()) return false

        // Both conditions must hold: the service class appears among running services and its
        // recording flag is set.
        return if (isServiceRunning(ScreenRecordService::class.java))
            ScreenRecordService.recording
        else
            false
    }

    /**
     * Before init this returns a fresh default object that is not stored, so changes made to it
     * are lost.
     */
    fun getNotificationConfig(): HVENotificationConfig {
        if (isInitialized())
            return notificationConfig
        else
            return HVENotificationConfig()
    }

    fun setNotificationConfig(config: HVENotificationConfig?) {
        if (isInitialized()) {
            // A null argument resets to defaults rather than keeping the previous config.
            notificationConfig = config ?: HVENotificationConfig()
        }
    }

    fun getConfiguration(): HVERecordConfiguration {
        if (isInitialized())
            return configuration
        else
            return HVERecordConfiguration.Builder().build()
    }

    fun setConfiguration(hveRecordConfiguration: HVERecordConfiguration) {
        if (isInitialized()) {
            configuration = hveRecordConfiguration
        }
    }

    /**
     * Returns an empty list before init.
     */
    fun getRecordFiles(location: File?): List<HVERecordFile> {
        if (!isInitialized()) return mutableListOf()

        val recordPath =
            if (location?.mkdirs() == null) getConfiguration().getStorageFile(appContext) else location
        return RecordFileUtils.getInstance(appContext).getRecordFiles(recordPath)
    }

    fun init(context: Context, listener: HVERecordListener?) {
        // A second init only swaps the listener and context; channel, configs, analytics and
        // service start are skipped.
        if (::appContext.isInitialized) {
            this.listener = listener
            appContext = context.applicationContext
            return
        }
        this.appContext = context.applicationContext
        this.listener = listener

        // Notification channels exist from Android O on; the channel must exist before the service
        // posts a notification on "notification_id".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager =
                appContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel =
                NotificationChannel("notification_id", "Screen_Record_Sdk", NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        configuration = HVERecordConfiguration.Builder().build()
        notificationConfig = HVENotificationConfig()
        HVEEventApplication.init(appContext)

        val initEnvironmentEvent = DeviceInfoEvent()
        initEnvironmentEvent.timestamp = System.currentTimeMillis();
        initEnvironmentEvent.status = 0
        initEnvironmentEvent.eventName = "initEnvironment"
        val packageName = appContext.packageName
        try {
            val packageInfo: PackageInfo = appContext.packageManager.getPackageInfo(packageName, 0)
            initEnvironmentEvent.appVersion =packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            HveLogUtil.error("RecordSdk", e.localizedMessage)
        }
        initEnvironmentEvent.deviceModel =Build.MODEL
        // Prefers the vendor display id property and falls back to the generic build display id
        // when that is empty.
        var romVersion = SystemPropertyReader.getProperty("ro.huawei.build.display.id", "")
        if(TextUtils.isEmpty(romVersion)) {
            romVersion=SystemPropertyReader.getProperty("ro.build.display.id", "")
        }
        initEnvironmentEvent.displayId =romVersion
        postAnalyticsEvent(initEnvironmentEvent)

        // Registers actionReceiver and starts the service, so the service is already up before the
        // first startRecord.
        startRecordService()
    }

    fun startRecord() {

        val event = RecordEvent()
        event.timestamp = System.currentTimeMillis()
        // Stays -1 on every early return; only set to 0 when the service had to be started here.
        event.status = -1

        if (!isInitialized()) {
            event.message = "Sdk not initialized"
            postAnalyticsEvent(event)
            return
        }

        // Refuses while a previous recording has not yet been reported finished through
        // actionReceiver.
        if (state.name != HVERecordState.NONE.name) {
            event.message = "Recording not closed yet"
            listener?.onRecordError(HVEErrorCode.ON_RECORD, "Recording not closed yet")
            postAnalyticsEvent(event)
            return
        }

        startTime = SystemClock.elapsedRealtime();

        // Restarts the service, and registers the receiver again, if the service has been stopped
        // since init.
        if (!isServiceRunning(ScreenRecordService::class.java)) {
            event.status = 0
            startRecordService()
        }

        if (ScreenRecordService.recording) {
            event.message = "Record is already on"
            listener?.onRecordError(HVEErrorCode.ON_RECORD, "Record is already on")
            postAnalyticsEvent(event)
            return
        }
        // Needs at least 70 MB of available space per RecordFileUtils before asking the service to
        // record.
        if (RecordFileUtils.getInstance(appContext).getAvailableSpaceMb() < 70F) {
            event.message = "Video record is stopped, because of the memory is insufficient"
            listener?.onRecordError(
                HVEErrorCode.LOW_MEMORY,
                "Video record is stopped, because of the memory is insufficient"
            )
            postAnalyticsEvent(event)
            return
        }

        // The start action 1027 goes out 100 ms later on the main looper; releaseListener within
        // that window cancels it.
        mainHandler.postDelayed({
            sendAction(1027, null)
        }, 100)

        postAnalyticsEvent(event)
    }

    fun stopRecord() {

        val event = RecordEvent()
        event.timestamp = System.currentTimeMillis()

        if (!isInitialized()) {
            event.status = -1
            event.message = "Sdk not initialized"
            postAnalyticsEvent(event)
            return
        }

        val endTime = SystemClock.elapsedRealtime()
        // Stops asked for less than 500 ms after startRecord are dropped without calling the
        // listener, so the caller must retry later.
        if (endTime - startTime < 500) {
            event.status = -1
            event.message = "Below 500ms stop could be failed to stop the muxer";
            postAnalyticsEvent(event)
            return
        }

        if (!isServiceRunning(ScreenRecordService::class.java)) {
            event.status = -1
            event.message = "Service is not running";
            listener?.onRecordError(HVEErrorCode.SERVICE_ERROR, "Service is not running")
            postAnalyticsEvent(event)
            return
        }

        // Sends action 1026 to the service and reports STOP to the listener at once; state is
        // reset only when the service replies.
        sendAction(1026, null)
        listener?.onRecordStateChange(HVERecordState.STOP)
    }

    fun renameRecord(hveRecordFile: HVERecordFile, newName: String): HVERecordFile {
        if (!isInitialized()) {
            HveLogUtil.error("RecordSdk", "renameRecord: sdk not initialized")
            return hveRecordFile
        }
        // Checks run in this order: blank name, forbidden characters, same name, length over 50
        // (counted on the untrimmed name); any failure logs and returns the input unchanged. For
        // example "clip.mp4" fails because of the dot.
        if (newName.trim().isEmpty()) {
            HveLogUtil.error("RecordSdk", "renameRecord: name cant be empty")
            return hveRecordFile
        }
        // Characters that are not allowed in a record name
        val pattern: Pattern = Pattern.compile("[/.*<>:|'?\\[\\]~]")
        if (pattern.matcher(newName).find()) {
            HveLogUtil.error("RecordSdk", "renameRecord: name contains special characters $newName")
            return hveRecordFile
        }
        if (hveRecordFile.name == newName) {
            HveLogUtil.error(
                "RecordSdk",
                "renameRecord: new name is same with old name $newName , ${hveRecordFile.name}"
            )
            return hveRecordFile
        }
        if (newName.length > 50) {
            HveLogUtil.error("RecordSdk", "renameRecord: name cant be longer than 50 characters")
            return hveRecordFile
        }

        return RecordFileUtils.getInstance(appContext).renameRecord(hveRecordFile, newName)
    }

    fun deleteRecord(record: HVERecordFile): Boolean {
        if (!isInitialized()) {
            HveLogUtil.error("RecordSdk", "deleteRecord: sdk not initialized")
            return false
        }
        val fileUtils = RecordFileUtils.getInstance(appContext)
        // The record's uri is resolved to a file path through RecordFileUtils; a missing file
        // returns false without trying to delete.
        if (!File(fileUtils.getPath(record.uri)).exists()) {
            HveLogUtil.error("FileUtils", "deleteRecord:  file does not exist")
            return false
        }
        val result = File(fileUtils.getPath(record.uri)).delete()
        HveLogUtil.error("FileUtils", "deleteRecord:  file deleted")
        return result
    }

    private fun startRecordService() {
        // Registering before startService means replies the service broadcasts once it runs have a
        // receiver in place.
        val intentFilter = IntentFilter("APP_BROADCAST")
        LocalBroadcastManager.getInstance(appContext).registerReceiver(actionReceiver, intentFilter)

        appContext.startService(Intent(appContext, ScreenRecordService::class.java).apply {
            setPackage(appContext.packageName)
        })
    }

    /**
     * Carries the action id and optional string data in a local broadcast, delivered only within
     * this app's process; the ids sent here, 1027 and 1026, have no branch in actionReceiver.
     */
    private fun sendAction(
        action: Int,
        data: String?,
    ) {
        // Send broadcast
        val intent =
            Intent("APP_BROADCAST").apply {
                putExtra("APP_BROADCAST_ACTION_ID", action)
                putExtra("APP_BROADCAST_DATA", data)
                setClassName(appContext.packageName, appContext.javaClass.name)
                setAction("APP_BROADCAST")
            }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
    }

    private val actionReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // An intent without an action id reads as 0 and matches no branch.
                when (intent.getIntExtra(
                    "APP_BROADCAST_ACTION_ID",
                    0
                )) {
                    // recording started
                    1021 -> {
                        listener?.onRecordStateChange(HVERecordState.START)
                        state = HVERecordState.START
                    }

                    // recording stopped; the data extra holds the output file path
                    1007 -> {
                        listener?.onRecordStateChange(HVERecordState.STOP)
                        intent.getStringExtra("APP_BROADCAST_DATA")
                            ?.let { path ->
                                listener?.onRecordComplete(
                                    RecordFileUtils.getInstance(appContext).createRecordFile(
                                        File(
                                            path
                                        )
                                    )
                                )

                            }
                        state = HVERecordState.NONE
                    }

                    1023 -> {
                        // Answers a 1023 from the service by sending the start action 1027 again,
                        // right away.
                        sendAction(1027, null)
                    }

                    1025 -> {
                        state = HVERecordState.NONE
                        // After this the receiver hears no further replies until
                        // startRecordService registers it again.
                        unregisterActionReceiver()
                    }
                }
            }
        }
    private fun unregisterActionReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(actionReceiver)
    }

    @Suppress("DEPRECATION")
    private fun isServiceRunning(serviceClass: Class<*>) =
        (appContext.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager)
            .getRunningServices(Integer.MAX_VALUE)
            .any { serviceClass.name == it.service.className }

    fun releaseListener() {
        listener = null
        // Also clears every pending main-handler task, including a start action still in its 100
        // ms delay.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
