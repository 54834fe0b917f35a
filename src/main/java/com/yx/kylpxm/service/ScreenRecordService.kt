package com.yx.kylpxm.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.ads.HwVideoManager
import com.huawei.hms.videoeditor.screenrecord.HVERecord
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hands HwVideoManager's record settings and listener to the recorder and starts it, on each start
 * and on each "start" message while it runs.
 */
class ScreenRecordService : Service() {
    override fun onCreate() {
        super.onCreate()
        HVERecord.init(this, HwVideoManager.requireRecordConfig().recordListener)
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        HwVideoManager.startRecording()
        return START_NOT_STICKY
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        if (event.targets?.contains("ScreenRecordService") == true && event.action == "start") HwVideoManager.startRecording()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
