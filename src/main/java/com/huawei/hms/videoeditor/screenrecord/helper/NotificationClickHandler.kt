package com.huawei.hms.videoeditor.screenrecord.helper

import com.huawei.hms.videoeditor.screenrecord.data.HVENotificationConfig

/**
 * Default action of the built-in notification's button: stops the recording.
 */
class NotificationClickHandler(config: HVENotificationConfig) : HVENotificationConfig.NotificationClickListener {
    override fun onClick() {
        RecordManager.stopRecord()
    }
}
