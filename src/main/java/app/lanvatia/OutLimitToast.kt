/*
 * Shows one fixed toast message using the fragment's host context.
 */
package app.lanvatia

import app.util.ToastUtils

internal fun showOutLimitToast(fragment: LanvaTiaFragment) {
    ToastUtils.showToast(fragment.hostContext, "当前使用人数有些多，请稍后再试试吧")
}
