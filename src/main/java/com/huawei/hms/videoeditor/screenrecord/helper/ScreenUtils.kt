/*
 * Reads the full real size of the default display and derives its aspect ratio from it.
 * getScreenAspectRatio swaps the sides in portrait, so it returns height over width there, e.g.
 * 1080 x 2340 gives about 2.17, and width over height in landscape.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager

private val displayMetrics: DisplayMetrics by lazy(DisplayMetricsProvider)

fun Context.getScreenAspectRatio(): Float {
    var width = getScreenRect().width()
    var height = getScreenRect().height()

    if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        width = height.also { height = width }
    }
    return width.toFloat() / height
}

fun Context.getScreenRect(): Rect {
    val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    // getRealMetrics counts the area under the system bars, unlike getMetrics.
    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    return Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
}
