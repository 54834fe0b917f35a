package com.huawei.hms.videoeditor.screenrecord.helper

import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService

/**
 * Holds the service but adds no behaviour of its own.
 */
class ServiceCallback(
    private val service: ScreenRecordService
) : ScreenRecordService.ServiceCallback {
}
