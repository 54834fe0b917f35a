/*
 * Closes the progress dialog and toasts the conversion failure message and code.
 */
package app.lanvatia

import app.util.ToastUtils

fun runConvertFailure(fragment: LanvaTiaFragment, message: String?, code: Int) {
    fragment.progressDialog?.dismiss()
    ToastUtils.showToast(fragment.hostContext, "转化失败：$message($code)")
}
