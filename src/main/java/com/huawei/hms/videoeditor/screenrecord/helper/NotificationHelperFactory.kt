package com.huawei.hms.videoeditor.screenrecord.helper

import android.content.Context

/**
 * Creator used by NotificationHelper's SingletonHolder.
 */
internal object NotificationHelperFactory : (Context) -> NotificationHelper {

    override fun invoke(context: Context) = NotificationHelper(context)
}
