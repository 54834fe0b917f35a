package com.huawei.hms.videoeditor.screenrecord.helper

import android.graphics.Point

/**
 * Only screenSize is public; the other fields are visible only through equals, hashCode, toString
 * and componentN.
 */
data class RecordProperties(private val frameRate: Int, private val bitRate: Int, val screenSize: Point, private val dpi: Int)
