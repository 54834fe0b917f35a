package app.lanvatia

import app.util.TipUtils

/**
 * Reports an engine init error; the progress dialog is left open.
 */
fun runActivePicFailure(fragment: LanvaTiaFragment, message: String, code: Int) {
    TipUtils.showMessage(fragment.hostContext, "引擎初始化错误：$message($code)")
}
