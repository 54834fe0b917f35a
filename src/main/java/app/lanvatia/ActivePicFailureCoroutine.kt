package app.lanvatia

import app.util.ToastUtils

/**
 * Ends a failed engine init: the progress dialog closes and the error shows.
 */
fun runActivePicFailure(fragment: LanvaTiaFragment, message: String?, code: Int) {
    fragment.progressDialog?.dismiss()
    ToastUtils.showToast(fragment.hostContext, "引擎初始化错误：$message($code)")
}
