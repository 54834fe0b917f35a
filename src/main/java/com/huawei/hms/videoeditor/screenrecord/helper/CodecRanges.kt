package com.huawei.hms.videoeditor.screenrecord.helper

import android.util.Range

/**
 * The widths and heights an encoder supports, as calculateEnCodeWH reads them.
 */
class CodecRanges {
    var widthRange: Range<Int>? = null
    var heightRange: Range<Int>? = null
}
