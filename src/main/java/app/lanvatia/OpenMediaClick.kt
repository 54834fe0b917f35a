package app.lanvatia

import android.os.Bundle
import android.view.View
import ui.dialog.AlertDialogBuilder
import app.util.FileUtils
import app.util.IntentUtils
import com.yx.kylpxm.ui.activity.ImageActivity
import com.yx.kylpxm.ui.activity.VideoPlayActivity
import java.io.File

/**
 * Opens a saved AI-result file in the matching viewer activity (video → VideoPlayActivity,
 * image → ImageActivity).
 */
class OpenMediaClick(
    private val tabFragment: LanvaTiaFragment,
    private val path: String,
    private val kind: LanvaTiaFragment.AiEffect
) : (View, AlertDialogBuilder) -> Unit {

    override fun invoke(view: View, dialog: AlertDialogBuilder) {
        val bundle = Bundle()
        // The viewer receives a content URI string from FileUtils, not the raw file path.
        bundle.putString(
            "IKEY_PATH",
            FileUtils.getFileUri(tabFragment.hostContext, File(path)).toString()
        )
        // The when is exhaustive over AiEffect, so a new effect kind will not compile until it is
        // mapped here.
        val targetActivity = when (kind) {
            // Video and active-picture results (MP4s) open in the video player.
            LanvaTiaFragment.AiEffect.AI_VIDEO_COLOR,
            LanvaTiaFragment.AiEffect.AI_ACTIVE_IMG -> VideoPlayActivity::class.java
            LanvaTiaFragment.AiEffect.AI_IMG_COLOR,
            LanvaTiaFragment.AiEffect.AI_SMILE -> ImageActivity::class.java
        }
        // The dialog is left open after the viewer starts.
        IntentUtils.startActivity(tabFragment.activity, targetActivity, bundle)
    }
}
