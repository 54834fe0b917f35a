package com.huawei.hms.videoeditor.screenrecord.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.huawei.hms.videoeditor.screenrecord.data.HVENotificationConfig
import com.huawei.hms.videoeditor.screenrecord.helper.RecordManager

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing intent or extras ends here; a present extras bundle without "ButtonId" yields
        // -1, which the key check below rejects.
        val buttonId = intent?.extras?.getInt("ButtonId", -1) ?: return
        val actionList = RecordManager.getNotificationConfig().actionList
        // Guards against stale button ids, since the action list can change between posting the
        // notification and the click.
        if (!actionList.containsKey(buttonId)) return
        val clickAction = actionList[buttonId]
        if (clickAction is HVENotificationConfig.NotificationClickListener) {
            clickAction.onClick()
        }
    }
}
