/*
 * Full-screen video player that does all its setup in one pass inside onCreate. It binds the
 * layout by hand and plays the URI taken from keyPath in a VideoView with media controls. Playback
 * completion goes to VideoCompletionListener, and VideoPlayCoroutine is started on the main
 * dispatcher. binding is initialized only when both required views are found; otherwise onCreate
 * throws before anything is shown.
 */
package com.yx.kylpxm.ui.activity

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.VideoView

import androidx.viewbinding.ViewBindings

import app.ui.BaseActivity
import app.util.StatusBarUtils
import app.ui.tasks.VideoCompletionListener
import com.yx.kylpxm.R
import databinding.ActivityVideoPlayBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import player.VideoPlayCoroutine

class VideoPlayActivity :BaseActivity(){
    lateinit var binding:ActivityVideoPlayBinding
    var videoUrl:String? = null

    companion object{
        const val NO_VALUE = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // 手动绑定布局中的视图，缺少任一视图时抛出异常
        val view = layoutInflater.inflate(R.layout.activity_video_play, null, false)
        // id always holds the view currently being looked up, so the exception names the first
        // missing one; for example, a layout without vv_content fails with that resource name.
        var id = R.id.iv_switch
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_switch)
        if (imageView != null) {
            id = R.id.vv_content
            val videoView = ViewBindings.findChildViewById<VideoView>(view, R.id.vv_content)
            if (videoView != null) {
                binding = ActivityVideoPlayBinding(view as LinearLayout, imageView, videoView)
                setContentView(binding.root)
                videoUrl = keyPath //视频路径
                StatusBarUtils.setStatusBarMode(self)
                binding.vvContent.setMediaController(MediaController(self))
                binding.vvContent.setVideoURI(Uri.parse(videoUrl))
                binding.vvContent.setOnCompletionListener(VideoCompletionListener(this))
                // Started last, after binding and the VideoView are fully configured.
                launch(Dispatchers.Main) { VideoPlayCoroutine(this@VideoPlayActivity).run() }
                return
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
