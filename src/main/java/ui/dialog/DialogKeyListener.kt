package ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Swallows the back key while the builder's dialog is not cancelable.
 */
class DialogKeyListener(val builder: AlertDialogBuilder) : DialogInterface.OnKeyListener {
    /**
     * Returning true consumes the key; other keys, and the back key on cancelable dialogs, get the
     * default handling.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent) =
        keyCode == KeyEvent.KEYCODE_BACK && !builder.cancelable
}
