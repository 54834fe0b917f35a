package com.huawei.hms.videoeditor.screenrecord.helper

import com.huawei.hms.videoeditor.event.BaseEvent

/**
 * Event of a start or stop call; status -1 with a message when the call was refused.
 */
data class RecordEvent(var timestamp: Long = 0, var status: Int = 0, var message: String? = null) : BaseEvent()

/**
 * Event posted once by init, describing the app and the device.
 */
data class DeviceInfoEvent(
    var timestamp: Long = 0,
    var status: Int = 0,
    var eventName: String? = null,
    var appVersion: String? = null,
    var deviceModel: String? = null,
    var displayId: String? = null
) : BaseEvent()

/**
 * Event posted when a recording stops, with its duration in seconds.
 */
data class RecordReport(var time: Long = 0, var status: Int = 0, var duration: Int = 0) : BaseEvent()
