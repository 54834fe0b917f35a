package com.huawei.hms.videoeditor.screenrecord.util

import android.util.Log

/**
 * Util class for log operations.
 */
object HveLogUtil {
    /**
     * @param tag tag.
     * @param msg message.
     */
    fun debug(tag: String, msg: String) {
        // Every method passes tag and msg straight to the matching android.util.Log level.
        Log.d(tag, msg)
    }

    /**
     * @param tag tag.
     * @param msg message.
     */
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    /**
     * @param tag tag.
     * @param msg message.
     */
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    /**
     * @param tag tag.
     * @param msg message.
     */
    fun verbose(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    /**
     * @param tag tag.
     * @param msg message.
     */
    fun warning(tag: String, msg: String) {
        Log.w(tag, msg)
    }

}
