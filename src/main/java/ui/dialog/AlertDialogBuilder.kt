/*
 * Assembles an alert dialog from view_alertdialog in steps: create inflates the layout, fills the
 * lateinit view fields, hides the button rows and sizes the dialog, then setters restyle it and
 * show displays it. The other methods read those lateinit fields, so they must run after create.
 * Callers either keep the default title and message views or replace the body with setView, and
 * attach handlers by view id through setClickListener.
 */
package ui.dialog

import ads.adapter.DispatchClickListener
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.yx.kylpxm.R
import kotlin.math.abs

class AlertDialogBuilder(val context: Context) {
    // 主控件
    var display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    /**
     * Changed only by setCancelable; create turns on outside-touch cancelling without touching
     * this flag.
     */
    var cancelable = false
        private set

    // 不变控件
    lateinit var dialog: Dialog
    lateinit var background: LinearLayout
    lateinit var positiveButtonZone: LinearLayout
    lateinit var negativeButtonZone: LinearLayout
    lateinit var buttonZone: LinearLayout
    lateinit var headView: LinearLayout
    lateinit var contentContainer: LinearLayout
    lateinit var alertLayout: LinearLayout

    // 可变控件
    lateinit var titleText: TextView
    lateinit var messageText: TextView
    lateinit var positiveText: TextView

        /**
         * Height goes straight into the background's layout params, and the same builder is
         * returned for chaining.
         */
        @JvmOverloads
        fun create(height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, percent: Float = 0.85f): AlertDialogBuilder {
            val builder = this

            // 1.加载布局文件并给控件赋值

            val dialogView = LayoutInflater.from(builder.context).inflate(R.layout.view_alertdialog, null)

            // 按钮区
            builder.background = dialogView.findViewById(R.id.lLayout_bg_com)
            builder.positiveButtonZone = dialogView.findViewById(R.id.ll_pos)
            builder.negativeButtonZone = dialogView.findViewById(R.id.ll_neg)
            builder.buttonZone = dialogView.findViewById(R.id.ll_btnZone)
            builder.headView = dialogView.findViewById(R.id.ll_head)

            // 主体区
            builder.contentContainer = dialogView.findViewById(R.id.ll_content)
            builder.alertLayout = dialogView.findViewById(R.id.alert_layout)
            val negativeText = dialogView.findViewById(R.id.btn_neg) as TextView
            builder.positiveText = dialogView.findViewById(R.id.btn_pos)
            builder.messageText = dialogView.findViewById(R.id.tv_title)
            builder.titleText = dialogView.findViewById(R.id.txt_title)

            // 隐藏按钮
            builder.positiveButtonZone.visibility = View.GONE
            builder.negativeButtonZone.visibility = View.GONE
            // All button rows start hidden; showButtonZone later reveals the zone and the positive
            // button only.
            builder.buttonZone.visibility = View.GONE

            // 2.创建提示框
            builder.dialog = Dialog(builder.context, R.style.alert_dialog)
            builder.dialog.setContentView(dialogView)
            builder.dialog.setCanceledOnTouchOutside(true)
            builder.dialog.setOnShowListener(DialogShowListener.instance)
            builder.dialog.setOnKeyListener(DialogKeyListener(builder))

            // A positive percent is a share of the display width, so 1080 px times 0.85 gives 918;
            // otherwise the absolute whole part is used, so -600f gives 600 and -0.5f gives 0.
            val dialogWidth = if (percent > 0) (builder.display.width * percent).toInt() else abs(percent.toInt())
            builder.background.layoutParams = FrameLayout.LayoutParams(dialogWidth, height)

            return builder
        }

        fun setView(view: View): AlertDialogBuilder {
            val builder = this
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The custom view replaces header, body and buttons and is added full width to
            // alertLayout.
            builder.buttonZone.visibility = View.GONE
            builder.contentContainer.visibility = View.GONE
            builder.headView.visibility = View.GONE
            builder.alertLayout.addView(view, layoutParams)
            // Color.TRANSPARENT is 0, and a background resource of 0 removes alertLayout's
            // background.
            builder.setBackgroundResource(Color.TRANSPARENT)
            return builder
        }


    fun setCancelable(cancelable: Boolean): AlertDialogBuilder {
        dialog.setCancelable(cancelable)
        this.cancelable = cancelable
        return this
    }

    fun setBackgroundResource(backgroundResource: Int): AlertDialogBuilder {
        // The window background is made transparent so only alertLayout's drawable shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertLayout.setBackgroundResource(backgroundResource)
        return this
    }


    fun setViewVisibility(id: Int, visibility: Boolean): AlertDialogBuilder {
        try {
            // An id missing from the dialog makes this lookup fail; the catch ignores that and
            // chaining continues.
            dialog.findViewById<View>(id).visibility =
                if (visibility) View.VISIBLE else View.GONE
        } catch (e: Exception) {
        }
        return this
    }

    /**
     * 显示按钮区
     */
    fun showButtonZone() {
        buttonZone.visibility = View.VISIBLE
        positiveButtonZone.visibility = View.VISIBLE
    }

    fun dismiss() {
        try {
            // Exceptions from dismissing are swallowed, including reading dialog before create has
            // set it.
            if (dialog != null) dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    fun <T> findView(id: Int): T {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return dialog.findViewById<View>(id) as T
    }

    fun setAnimations(): AlertDialogBuilder {
        val window: Window? = dialog.window
        window?.setWindowAnimations(R.style.animation_dialog)
        return this
    }

    fun setClickListener(id: Int, clickListener: (View, AlertDialogBuilder) -> Unit): AlertDialogBuilder {
        // The callback is wrapped with this builder in a DispatchClickListener; an id not in the
        // dialog makes the lookup fail.
        dialog.findViewById<View>(id).setOnClickListener(DispatchClickListener(
            clickListener,
            this,
            3
        ))
        return this
    }

    fun show() {
        this.dialog.show()
    }
}
