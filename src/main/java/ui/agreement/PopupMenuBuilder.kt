/*
 * Builds a popup menu in a ComstomPopup: buildItems inflates one row per ItemEntry into a shared
 * container and hands it to the popup through a PopupRunnable, and showPopup anchors the popup to
 * a view. Set items and the layout ids, directly or through useDefaultLayout, before buildItems;
 * selectItem later restyles the container's rows.
 */
package ui.agreement

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yx.kylpxm.R
import com.yx.kylpxm.ui.views.ComstomPopup
import popups.PopupRunnable

class PopupMenuBuilder(var activity: Activity) {
    // 菜单项对象
    lateinit var items: List<PopupMenuBuilder.ItemEntry>

    /** nullable **/
    // 标签
    var tag: Any? = null
    // 是否设置选中样式
    var selectable = false
    // 菜单项点击监听
    var itemClickListener: ((View, Int) -> Unit)? = null
    // 菜单项中的文本控件id
    var textId: Int = -1
    // 菜单项中的图标控件id
    var iconId: Int = -1
    // 菜单项的布局id
    var layoutId: Int = -1

    var inflater: LayoutInflater = activity.layoutInflater
    /**
     * Inflated once per builder, and every buildItems call appends to it, so a second call adds
     * another copy of every item.
     */
    var container: ViewGroup = inflater.inflate(R.layout.layout_popup, null) as ViewGroup
    lateinit var popup: ComstomPopup

    init {
        popup = ComstomPopup(activity)
    }

    fun buildItems(): PopupMenuBuilder {
        items.forEachIndexed { index, item ->
            val view = inflater.inflate(layoutId, null)
            // An id left at -1 finds nothing, and the safe calls below then skip that view.
            val textView = view.findViewById<TextView>(textId)
            val imageView = view.findViewById<ImageView>(iconId)
            textView?.text = item.des
            // An iconRes of zero or less hides the icon instead of leaving an empty slot.
            if (item.iconRes > 0) {
                imageView?.setImageResource(item.iconRes)
            } else {
                imageView?.visibility = View.GONE
            }
            view.setOnClickListener(ItemClickListener(this@PopupMenuBuilder, index))
            view.isSelected = false
            container.addView(view)
        }
        popup.initRunnable = PopupRunnable(popup, container)
        // The runnable is stored on the popup either way but run here only when the popup already
        // has a context.
        if (popup.context != null) {
            popup.initRunnable.run()
        }
        return this
    }

    fun useDefaultLayout(): PopupMenuBuilder {
        layoutId = R.layout.item_popup
        iconId = R.id.iv_icon
        textId = R.id.tv_title
        return this
    }

    data class ItemEntry(
        val iconRes: Int,
        val des: String
    )

    fun selectItem(position: Int) {
        if (!selectable) return

        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (i == position) {
                child.isSelected = true
                // With three rows, position 0 gets the top shape, 2 (childCount - 1) the bottom
                // shape and 1 the selector; a single row matches 0 first and gets the top shape.
                when (i) {
                    0 -> child.setBackgroundResource(R.drawable.shape_r_7dp_lightgreen_top)
                    container.childCount - 1 -> child.setBackgroundResource(R.drawable.shape_r_7dp_lightgreen_buttom)
                    else -> child.setBackgroundResource(R.drawable.selector_popup_item)
                }
            } else {
                // Every other row is cleared, so a position outside the range clears them all.
                child.setBackgroundResource(R.color.transparent)
                child.isSelected = false
            }
        }
    }

    companion object {
        fun showPopup(builder: PopupMenuBuilder, v: View) {
            builder.popup.popupGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            builder.popup.setGravityRelativeToAnchor(true)
            builder.popup.showPopupWindow(v)
        }
    }
}
