package com.huawei.hms.videoeditor.screenrecord.helper

import android.graphics.Point

/**
 * What the video encoder is set up with: frame rate, bit rate, video size and display density.
 */
data class RecordProperties(val frameRate: Int, val bitRate: Int, val screenSize: Point, val dpi: Int)
