/*
 * Handles a conversion error by releasing the time-lapse resources in HwVideoManager, then, on the
 * main dispatcher, closing the fragment's progress dialog and toasting the message with its code.
 */
package app.lanvatia

import app.ads.HwVideoManager
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConvertErrorAction(
    private val fragment: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        HwVideoManager.releaseTimeLapse()
        fragment.launch(Dispatchers.Main) {
            fragment.progressDialog?.dismiss()
            ToastUtils.showToast(fragment.hostContext, "转化错误：$message($code)")

        }
    }
}
