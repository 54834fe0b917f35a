package app.util

import android.app.Activity
import android.view.View

object StatusBarUtils {
    /** Dark status-bar icons over the light screens. */
    @JvmStatic
    fun setStatusBarMode(activity: Activity) {
        // Replaces all other visibility flags rather than adding this one.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
