package com.huawei.hms.videoeditor.screenrecord.util

/**
 * Class that holds messages.
 */
data class StringHelper(
    val errorStartRecordAlready: String = "Record is already on",
    val errorStartRecordNotClosedYet: String = "Recording not closed yet",
    val errorStartMemoryInsufficient: String = "Video record is stopped, because of the memory is insufficient",
    val errorSdkNotInitialized: String = "Sdk not initialized",
    val warningStopRecordBelow500Ms: String = "Below 500ms stop could be failed to stop the muxer",
    val errorStopService: String = "Service is not running",
    val initApiName: String = "initEnvironment"
)
