package app.lanvatia

import android.view.View
import ui.dialog.AlertDialogBuilder
import app.util.IntentUtils
import java.io.File

/**
 * Shares the result media file with a MIME type matching the effect kind.
 */
class ShareMediaClick(
    private val kind: LanvaTiaFragment.AiEffect,
    private val tabFragment: LanvaTiaFragment,
    private val path: String
) : (View, AlertDialogBuilder) -> Unit {

    override fun invoke(view: View, dialog: AlertDialogBuilder) {
        // Video and active-picture results (MP4s) are shared as video.
        val mimeType = when (kind) {
            // The when has no else branch, so a new AiEffect needs a MIME type here before this
            // compiles.
            LanvaTiaFragment.AiEffect.AI_VIDEO_COLOR,
            LanvaTiaFragment.AiEffect.AI_ACTIVE_IMG -> "video/*"
            LanvaTiaFragment.AiEffect.AI_IMG_COLOR,
            LanvaTiaFragment.AiEffect.AI_SMILE -> "image/*"
        }
        // Shared through the FileProvider uri, with read access granted to the receiver.
        IntentUtils.shareFile(tabFragment.hostContext, File(path), mimeType)
        // Dismissed after handing off the share, whatever the share does.
        dialog.dismiss()
    }
}
