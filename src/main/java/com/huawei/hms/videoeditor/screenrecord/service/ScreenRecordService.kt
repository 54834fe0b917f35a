/*
 * Records the screen to a file from inside a service that is driven by local broadcasts on the
 * "APP_BROADCAST" action, whose integer action id picks start, stop, storing the projection
 * result, removing the notification or stopping the service. Starting needs the storage and audio
 * permissions and a stored projection result; without that result it launches PermissionsActivity
 * and waits for action 1002 to deliver it. On API 29+ the video and audio encoders feed a
 * MediaMuxerWrapper, and the muxer's finish reaches onRecordFinished; below that, a MediaRecorder
 * fed by a mirroring VirtualDisplay writes the file, and RecordingCallback.onStopped reports it.
 * Both endings broadcast 1007 with the output path, clear the projection result and remove the
 * notification. The recording flag, duration, audio encoder and output path live in the companion
 * object, so they are shared beyond this instance.
 */
package com.huawei.hms.videoeditor.screenrecord.service

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hms.videoeditor.screenrecord.enums.HVEOrientationMode
import com.huawei.hms.videoeditor.screenrecord.helper.AudioEncoder
import com.huawei.hms.videoeditor.screenrecord.helper.MediaMuxerWrapper
import com.huawei.hms.videoeditor.screenrecord.helper.NotificationHelper
import com.huawei.hms.videoeditor.screenrecord.helper.RecordCapabilities
import com.huawei.hms.videoeditor.screenrecord.helper.RecordFileUtils
import com.huawei.hms.videoeditor.screenrecord.helper.RecordManager
import com.huawei.hms.videoeditor.screenrecord.helper.RecordProgressTask
import com.huawei.hms.videoeditor.screenrecord.helper.RecordProperties
import com.huawei.hms.videoeditor.screenrecord.helper.RecordReport
import com.huawei.hms.videoeditor.screenrecord.helper.ServiceCallback
import com.huawei.hms.videoeditor.screenrecord.helper.VideoEncoder
import com.huawei.hms.videoeditor.screenrecord.helper.calculateEnCodeWH
import com.huawei.hms.videoeditor.screenrecord.helper.getScreenAspectRatio
import com.huawei.hms.videoeditor.screenrecord.helper.hasPermission
import com.huawei.hms.videoeditor.screenrecord.helper.postAnalyticsEvent
import com.huawei.hms.videoeditor.screenrecord.ui.PermissionsActivity
import com.huawei.hms.videoeditor.screenrecord.util.HveLogUtil
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

class ScreenRecordService : Service() {
    private val tag = "ScreenRecordService"
    /**
     * Handed to each MediaMuxerWrapper created on the API 29+ path.
     */
    private val eventListener: ServiceCallback = ServiceCallback(this)

    /**
     * Dispatches local broadcast actions by their action id
     */
    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A missing action id reads as 0 and falls to the empty else branch. Ids 1001 and 1009
            // start only when the boolean data is true. 1024 stops the service, which leads to
            // onDestroy and its teardown.
            when (intent.getIntExtra("APP_BROADCAST_ACTION_ID", 0)) {
                1001, 1009 -> startIfRequested(intent)
                1002 -> storeProjectionIntent(intent)
                1010 -> closeDialogsAndStop()
                1022 -> removeNotificationIfIdle()
                1026 -> stopIfRecording()
                1027 -> startRecordingIfIdle()
                1024 -> stopSelf()
                else -> {}
            }
        }
    }

    /**
     * While true, startRecording returns at once.
     */
    private var isPreparing: Boolean = false
    private var keyguardManager: KeyguardManager? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var mediaProjection: MediaProjection? = null
    /**
     * Result data of the projection permission, delivered by action 1002. While it is null,
     * startRecording asks for permission instead of recording. Both finish paths clear it, so each
     * new recording asks again.
     */
    private var projectionIntent: Intent? = null
    private var projectionManager: MediaProjectionManager? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Set by computeVideoSize and swapped with videoWidth when isLandscape is true.
     */
    private var videoHeight = 0
    private var videoWidth = 0
    private var recordingCallback: RecordingCallback? = null
    private lateinit var config: RecordCapabilities

    /**
     * Read once when the service is built; only its density is used, while computeVideoSize reads
     * the current pixel sizes on each call.
     */
    private val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics

    private lateinit var timerRunnable: Runnable
    /**
     * Runs on the main looper. It is nulled in onDestroy, so later posts such as onRecordFinished
     * do nothing.
     */
    private var handler: MainHandler? = MainHandler()

    private lateinit var mediaMuxer: MediaMuxerWrapper

    internal lateinit var fileUtils: RecordFileUtils
    override fun onCreate() {
        fileUtils = RecordFileUtils.getInstance(applicationContext)
        config = RecordCapabilities()
        keyguardManager = applicationContext.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        projectionManager =
            (applicationContext.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
        // Registered here and unregistered in onDestroy, so actions are handled only while the
        // service exists.
        val intentFilter = IntentFilter("APP_BROADCAST")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(actionReceiver, intentFilter)
        super.onCreate()
    }

    override fun onDestroy() {
        // Sent before teardown so listeners hear of it while a recording may still be stopping.
        sendActionBroadcast(1025)
        // The recording is stopped before the projection below, so the encoders and muxer are
        // finished while their source still exists.
        if (recording) {
            stopRecording()
        }
        if (mediaProjection != null) {
            mediaProjection!!.stop()
            mediaProjection = null
        }
        // Drops pending progress ticks and any queued onRecordFinished work.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        projectionManager = null
        recordingCallback = null
        projectionIntent = null
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(actionReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startRecordingIfIdle() {
        if (!recording) {
            startRecording()
        }
    }

    private fun closeDialogsAndStop() {
        // setAction replaces the close-dialogs action with "APP_BROADCAST". The intent goes
        // through Context.sendBroadcast, not the local manager, so actionReceiver does not get it.
        val closeDialog = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            .setClassName(applicationContext.packageName, applicationContext.javaClass.name)
            .setAction("APP_BROADCAST")
        sendBroadcast(closeDialog)
        stopIfRecording()
    }

    private fun removeNotificationIfIdle() {
        if (!recording) {
            removeNotification()
        }
    }

    private fun removeNotification() {
        NotificationHelper.get(applicationContext).removeNotification(this@ScreenRecordService)
    }

    /**
     * stop screen recording
     */
    private fun stopRecording() {
        // Only the pre-Q branch of startRecording assigns this display.
        virtualDisplay?.release()
        recordingCallback = null
        recording = false

        // Stops the progress ticks that RecordProgressTask posts.
        handler?.removeCallbacks(timerRunnable)
        // Status 0 goes with the duration counted so far.
        val eventWrapper = RecordReport().apply {
            time = System.currentTimeMillis()
            status = 0
            duration = recordDuration
        }
        postAnalyticsEvent(eventWrapper)

        // The muxer is created only on the API 29+ path, so older devices skip this.
        if (::mediaMuxer.isInitialized) {
            mediaMuxer.stopRecording()
        }
    }

    private fun stopIfRecording() {
        if (recording) {
            stopRecording()
        }
    }

    /**
     * Picks the encode size. Width is the screen width in pixels and height starts as the chosen
     * resolution mode. resolutions must not be empty, since element 0 is read.
     */
    private fun computeVideoSize(): Point {
        var temp: Int
        val width = Resources.getSystem().displayMetrics.widthPixels
        var height = RecordManager.getConfiguration().resolutionMode.value
        val resolutions = config.resolutions
        // On a display narrower than the smallest configured resolution, the native width and
        // height are encoded and the configured resolution mode is skipped; the recorder gets that
        // size too.
        if (width < resolutions[0]) {
            return calculateEnCodeWH(width, Resources.getSystem().displayMetrics.heightPixels)
                .also { mediaRecorder?.setVideoSize(it.x, it.y) }
        }
        if (height > width) {
            // Walks from the last entry down and keeps the first resolution that fits the screen
            // width. With resolutions 720, 1080 and 1440, a 1080 px wide screen and mode 1440,
            // height becomes 1080.
            for (index in resolutions.size - 1 downTo 0) {
                if (config.resolutions[index] <= width) {
                    height = config.resolutions[index]
                    break
                }
            }
        }
        // Turns the target height and the screen aspect ratio into a width and height, which are
        // stored in the fields.
        val computeSize = config.computeSize(
            height, getScreenAspectRatio(
            )
        )
        videoWidth = computeSize.width
        videoHeight = computeSize.height
        var point: Point
        // After the swap, the swapped width is kept and only the height comes from
        // calculateEnCodeWH. In the other branch only the width comes from it, and the height is
        // kept.
        if (isLandscape()) {
            temp = videoWidth
            videoWidth = videoHeight
            videoHeight = temp
            point = calculateEnCodeWH(videoWidth, videoHeight)
            // On API 29+ mediaRecorder is never assigned, so only the returned point matters
            // there.
            mediaRecorder?.setVideoSize(videoWidth, point.y)
            point = Point(videoWidth, point.y)
        } else {
            point = calculateEnCodeWH(videoWidth, videoHeight)
            mediaRecorder?.setVideoSize(point.x, videoHeight)
            point = Point(point.x, videoHeight)
        }
        return point
    }

    // True when the computed width and height are to be swapped
    private fun isLandscape(): Boolean {
        // PORTRAIT mode always swaps, ADAPTIVE swaps only while the device is held in portrait,
        // and every other mode keeps the computed order.
        return when (RecordManager.getConfiguration().orientationMode) {
            HVEOrientationMode.PORTRAIT -> true
            HVEOrientationMode.ADAPTIVE -> Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            else -> false
        }
    }

    private fun startRecording() {
        // The checks run in order and each failure returns without a broadcast or notification;
        // the permission failures only log.
        if (isPreparing) {
            return
        }
        if (!hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            HveLogUtil.error(tag, " Permission: WRITE_EXTERNAL_STORAGE Error")
            return
        }
        if (!hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            HveLogUtil.error(tag, " Permission: RECORD_AUDIO Error")
            return
        }
        if (projectionIntent == null) {
            // Recording resumes only when action 1002 later brings the result to
            // storeProjectionIntent.
            PermissionsActivity.launch(applicationContext, 1002, "Pro")
            return
        }
        NotificationHelper.get(applicationContext).showNotification("00:00", this)
        // The flag is set before the projection is built, so stop requests during setup are
        // honoured.
        recording = true
        // The non-null assertions throw if the manager is null or returns no projection.
        mediaProjection = projectionManager?.getMediaProjection(Activity.RESULT_OK, projectionIntent!!)!!

        val fileName = fileUtils.generateFileName(Date())
        // Also published through the companion object, so the record list can leave this file out
        // while recording.
        outputFilePath = RecordManager.getConfiguration().getStorageFile(applicationContext).absolutePath + "/" + fileName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaMuxer = MediaMuxerWrapper(File(outputFilePath).absolutePath, eventListener)
            val frameRate = config.getFrameRates()[config.getDefaultQuality()]
            val videoSize = computeVideoSize()
            // A quarter of pixels times frames per second. For 1080 by 2400 at 30 fps: 1080 × 30 ×
            // 2400 / 4 = 19,440,000 bps.
            val bitrate = videoSize.x * frameRate * videoSize.y / 4
            val density = displayMetrics.densityDpi
            val properties = RecordProperties(frameRate, bitrate, videoSize, density)
            recordingCallback = RecordingCallback(this)
            VideoEncoder(mediaMuxer, properties, mediaProjection, recordingCallback)
            // Kept in the companion object; the mic setting decides whether microphone audio is
            // mixed in.
            mediaAudioEncoder = AudioEncoder(mediaMuxer, mediaProjection)
            mediaAudioEncoder.setMicAudio(RecordManager.getConfiguration().micIsOpen)
            // The muxer is prepared before it starts, once both encoders have been built on it.
            mediaMuxer.prepare()
            mediaMuxer.startRecording()
        } else {
            mediaRecorder = null
            // MediaRecorder needs its sources set before the output format, and the format before
            // the encoders. computeVideoSize runs after these because it calls setVideoSize.
            mediaRecorder = MediaRecorder().apply { setOutputFile(outputFilePath) }
            // Audio is added only when the mic setting is on; the permission test repeats the
            // check made at the top.
            if (RecordManager.getConfiguration().micIsOpen && hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                mediaRecorder?.apply {
                    setVideoSource(MediaRecorder.VideoSource.SURFACE)
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                }
            } else {
                mediaRecorder?.apply {
                    setVideoSource(MediaRecorder.VideoSource.SURFACE)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                }
            }
            val videoSize = computeVideoSize()
            // defaultScale counts units of 1048576 bits per second, so a scale of 8 gives
            // 8,388,608 bps.
            val bitrate = (config.defaultScale * 1048576).toInt()
            mediaRecorder?.apply {
                setVideoEncodingBitRate(bitrate)
                setVideoFrameRate(config.getFrameRates()[config.getDefaultQuality()])
            }
            // prepare must follow every setter and come before the recorder's surface is handed to
            // the display.
            mediaRecorder?.prepare()

            val width = videoSize.x
            val height = videoSize.y
            recordingCallback = RecordingCallback(this)
            // Auto-mirror copies the screen into the recorder's input surface. Callbacks run on
            // the main looper, and onStopped finishes the file.
            virtualDisplay = mediaProjection?.createVirtualDisplay(
                "screen_recording", width, height, displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder?.surface, recordingCallback, Handler(Looper.getMainLooper())
            )
            mediaRecorder?.start()
            recording = true
        }
        // 1021 announces the start to local listeners.
        sendActionBroadcast(1021)
        recordDuration = 0
        timerRunnable = RecordProgressTask(this)
        // A delay of zero posts the first progress tick at once; the count restarts from 0 on
        // every start.
        handler?.postDelayed(timerRunnable, 0)
    }

    // Stores the projection permission result and starts recording if no projection is active yet
    private fun storeProjectionIntent(intent: Intent) {
        // A missing extra leaves nothing stored and starts nothing.
        projectionIntent = intent.getParcelableExtra("APP_BROADCAST_DATA")
        if (projectionIntent == null) {
            return
        }
        // Starts only when no projection is active, so a repeated result does not begin a second
        // recording.
        if (mediaProjection == null) {
            startRecording()
        }
    }

    private fun startIfRequested(intent: Intent) {
        // A missing flag reads as false, so the action is ignored.
        if (intent.getBooleanExtra("APP_BROADCAST_DATA", false)) {
            startRecording()
        }
    }

    interface ServiceListener {
        /**
         * Called by the muxer, on its own thread, once the file is written.
         */
        fun onRecordFinished()
    }

    /**
     * Returns null once the service has been destroyed.
     */
    internal fun getHandler(): Handler? = handler

    internal fun getKeyguardManager(): KeyguardManager? = keyguardManager

    /**
     * The API 29+ end of a recording: reports the file with 1007, as RecordingCallback does for
     * MediaRecorder, and drops the used projection so the next start asks for permission again.
     */
    internal fun onRecordFinished() {
        // Posting moves the work from the muxer's thread to the main thread; after onDestroy the
        // handler is null and nothing runs.
        handler?.post {
            sendActionBroadcastWithData(1007, outputFilePath)
            projectionIntent = null
            mediaProjection?.stop()
            mediaProjection = null
            removeNotification()
        }
    }

    /**
     * ScreenRecord Capture Callback
     */
    private class RecordingCallback(service: ScreenRecordService) : VirtualDisplay.Callback() {
        /**
         * Held weakly so a pending display callback does not keep a destroyed service in memory.
         */
        private val serviceRef = WeakReference(service)
        override fun onPaused() {
            Log.i("VirtualDisplayCallback", "VirtualDisplay#onPaused")
        }

        override fun onResumed() {
            Log.i("VirtualDisplayCallback", "VirtualDisplay#onResumed")
        }

        override fun onStopped() {
            Log.i("VirtualDisplayCallback", "VirtualDisplay#onStopped")
            val service = serviceRef.get()
            if (service != null) {
                // Null on the API 29+ path, so there only the notification is removed here.
                val mediaRecorder = service.mediaRecorder
                if (mediaRecorder != null) {
                    mediaRecorder.stop()
                    mediaRecorder.release()
                    // Reports the shared output path under 1007, the same report onRecordFinished
                    // sends.
                    serviceRef.get()?.sendActionBroadcastWithData(1007, outputFilePath)
                    serviceRef.get()?.projectionIntent = null
                    serviceRef.get()?.mediaProjection = null
                    Log.i("VirtualDisplayCallback", "MediaRecorder Stopped")
                }
            }
            serviceRef.get()?.removeNotification()
        }
    }

    /**
     * Sends a local broadcast carrying the action id and the given data
     */
    private fun sendActionBroadcastWithData(action: Int, data: String?) {
        // The explicit class name and action do not limit delivery: any receiver in this process
        // registered for "APP_BROADCAST" gets it, including this service's own receiver, which
        // ignores the ids sent here.
        val intent = Intent("APP_BROADCAST")
        intent.putExtra("APP_BROADCAST_ACTION_ID", action)
        intent.putExtra("APP_BROADCAST_DATA", data)
        intent.setClassName(applicationContext.packageName, applicationContext.javaClass.name)
            .setAction("APP_BROADCAST")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    private fun sendActionBroadcast(action: Int) {
        val intent = Intent("APP_BROADCAST")
        intent.putExtra("APP_BROADCAST_ACTION_ID", action)
        intent.setClassName(applicationContext.packageName, applicationContext.javaClass.name)
            .setAction("APP_BROADCAST")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    /**
     * Bound to the main looper, so everything it runs, progress ticks included, runs on the main
     * thread.
     */
    private class MainHandler : Handler(Looper.getMainLooper())
    companion object {
        /**
         * Reset to 0 on each start and sent in the stop report.
         */
        var recordDuration: Int = 0
        lateinit var mediaAudioEncoder: AudioEncoder
        /**
         * Checked by start, stop and onDestroy, so a duplicate start or stop request does nothing.
         */
        var recording: Boolean = false
        // The file being recorded, which the record list leaves out while recording.
        internal var outputFilePath: String? = null
    }
}
