package app.lanvatia

import app.util.ToastUtils

/**
 * Reports an engine init error; the progress dialog is left open.
 */
fun runActivePicFailure(fragment: LanvaTiaFragment, message: String?, code: Int) {
    ToastUtils.showToast(fragment.hostContext, "引擎初始化错误：$message($code)")
}
