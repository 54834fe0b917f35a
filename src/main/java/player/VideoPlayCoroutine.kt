package player

import com.yx.kylpxm.ui.activity.VideoPlayActivity

/** Starts playing the activity's video once its view is set up. */
class VideoPlayCoroutine(private val activity: VideoPlayActivity) {
    suspend fun run() {
        // This touches views, so it must run on the main thread, and nothing in it suspends.
        activity.binding.vvContent.requestFocus()
        activity.binding.vvContent.start()
    }
}
