package com.huawei.hms.videoeditor.screenrecord.helper

import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService

/**
 * Hands the muxer's end of recording on to the service.
 */
class ServiceCallback(
    private val service: ScreenRecordService
) : ScreenRecordService.ServiceListener {
    override fun onRecordFinished() = service.onRecordFinished()
}
