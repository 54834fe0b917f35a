/*
 * Finishes a conversion by releasing the time-lapse resources, then closing the progress dialog on
 * the main dispatcher. If it gets a path, it saves the video for the chosen effect to the gallery
 * and shows the success dialog.
 */
package app.lanvatia

import app.ads.HwVideoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveResultAction(
    private val fragment: LanvaTiaFragment,
    private val effect: LanvaTiaFragment.AiEffect
) : (String?) -> Unit {
    override fun invoke(videoPath: String?) {
        HwVideoManager.releaseTimeLapse()

        fragment.launch(Dispatchers.Main) {
            fragment.progressDialog?.dismiss()
            if (videoPath != null) {
                try {
                    val result = fragment.saveToGallery(effect, videoPath)

                    fragment.showSaveSuccessDialog(effect, result)

                } catch (e: Exception) {
                    // 异常处理
                    val cb = if (effect == LanvaTiaFragment.AiEffect.AI_SMILE) HwVideoManager.smileProcessor else HwVideoManager.colorProcessor
                    // A failed save goes, with code 500, to the error callback of the smile or
                    // color processor that matches the effect.
                    cb?.onError?.invoke(500, "转化失败...")
                }
            }

        }
    }
}
