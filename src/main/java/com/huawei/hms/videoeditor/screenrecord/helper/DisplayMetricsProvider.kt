/*
 * Supplies the system Resources' display metrics as a function that lazy can take.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.content.res.Resources
import android.util.DisplayMetrics

internal object DisplayMetricsProvider : () -> DisplayMetrics {

    override fun invoke() = Resources.getSystem().displayMetrics
}
