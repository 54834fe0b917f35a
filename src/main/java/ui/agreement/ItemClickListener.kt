package ui.agreement

import android.view.View

/** A menu row's click: the row becomes the selected one, the menu closes and its listener is told. */
class ItemClickListener(private val builder: PopupMenuBuilder, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The selection is set before the menu closes and before the listener runs, so the
        // listener sees the new row.
        builder.selectItem(index)
        builder.popup.dismiss()
        builder.itemClickListener?.invoke(view, index)
    }
}
