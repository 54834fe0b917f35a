package popups

import android.view.View
import razerdp.basepopup.BasePopupWindow

/** Puts the view into the popup once the popup has a context. */
class PopupRunnable(private val popup: BasePopupWindow, private val view: View?) : Runnable {
    /**
     * The view is handed to the popup as it is, null included.
     */
    override fun run() = popup.setContentView(view)
}
