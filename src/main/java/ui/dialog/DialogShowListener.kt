package ui.dialog

import android.content.DialogInterface

/**
 * Shared show listener of the alert dialogs; showing needs no extra work.
 */
class DialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {}

    companion object {
        /**
         * A single shared instance is enough because the listener keeps no state.
         */
        @JvmField
        val instance = DialogShowListener()
    }
}
