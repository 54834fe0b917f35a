package com.huawei.hms.videoeditor.screenrecord.helper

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
            RecordManager.getListener()?.onRecordError(HVEErrorCode.LOW_MEMORY, "Video record is stopped, because of the memory is insufficient")
        }
    }

    override fun run() {
        // The listener gets the count before the increment, so the first report is 0.
        RecordManager.getListener()?.onRecordProgress(ScreenRecordService.recordDuration)
        ScreenRecordService.recordDuration++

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
