package com.huawei.hms.videoeditor.screenrecord.helper

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hms.videoeditor.screenrecord.HVERecordListener
import com.huawei.hms.videoeditor.screenrecord.enums.HVEErrorCode
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService

/**
 * Runs once a second on the service handler. It reports progress, checks free space every 10
 * ticks, and stops if the keyguard locks.
 */
internal class RecordProgressTask(private val service: ScreenRecordService) : Runnable {

    companion object {
        fun showMemoryWarning() {
            RecordManager.listener?.onRecordError(HVEErrorCode.LOW_MEMORY, "Video record is stopped, because of the memory is insufficient")
        }
    }

    override fun run() {
        // The listener gets the count before the increment, so the first report is 0.
        RecordManager.listener?.onRecordProgress(ScreenRecordService.recordDuration)
        ScreenRecordService.recordDuration++
        val seconds = ScreenRecordService.recordDuration
        NotificationHelper.get(service).showNotification(String.format("%02d:%02d", seconds / 60, seconds % 60), service)

        if (ScreenRecordService.recordDuration % 10 == 0) {
            // Below 70 MB the recording stops. The warning is posted 2 s later and the task is not
            // rescheduled.
            if (service.fileUtils.getAvailableSpaceMb() < 70f) {
                stopFromService(service)
                service.getHandler()?.postDelayed({
                    showMemoryWarning()
                }, 2000)
                return
            }
        }
        // Rescheduled before the lock check, so a stop caused by the lock still leaves one more
        // tick queued.
        service.getHandler()?.postDelayed(this, 1000)

        service.run {
            getKeyguardManager()?.let {
                if (it.isKeyguardLocked) {
                    stopFromService(service)
                }
            }
        }
    }
}

/**
 * Stops the recording from inside the service, as the 1026 action does.
 */
internal fun stopFromService(service: ScreenRecordService) {
    LocalBroadcastManager.getInstance(service.applicationContext)
        .sendBroadcast(Intent("APP_BROADCAST").putExtra("APP_BROADCAST_ACTION_ID", 1026))
}
