package app.lanvatia

import app.ads.HwVideoManager

/**
 * Called once the live-photo keyframe file has arrived.
 * Dismisses the progress dialog, saves the file and shows the result dialog;
 * a failure is reported through the processor's error callback.
 */
suspend fun convertActivePic(tabFragment: LanvaTiaFragment, filePath: String?) {
    // Dismissed first so the progress dialog closes even when the path is null.
    tabFragment.progressDialog?.dismiss()
    // A null path skips saving.
    if (filePath != null) {
        try {
            val savedUri = tabFragment.saveToGallery(
                LanvaTiaFragment.AiEffect.AI_ACTIVE_IMG, filePath
            )
            tabFragment.showSaveSuccessDialog(
                LanvaTiaFragment.AiEffect.AI_ACTIVE_IMG, savedUri
            )
        } catch (ex: Exception) {
            // A failed save or dialog is reported with code 500 through the processor's error
            // callback, if one is set.
            HwVideoManager.instance.timeLapseProcessor?.onError?.invoke(500, "转化失败...")
        }
    }
    // Released after success, failure and a null path, so the next detection starts from a new
    // instance.
    HwVideoManager.instance.releaseTimeLapse()
}
