/*
 * Manages the floating record button, drawn over other apps as an application overlay window. One
 * manager per process is made lazily from the application context. showFloatView inflates and adds
 * the button on first use, then only makes it visible again. createLayoutParams builds
 * translucent, wrap-content overlay parameters anchored at the start edge and centred vertically.
 */
package app.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.yx.kylpxm.R

/**
 * The floating recorder button over other apps; a click on it opens the control panel
 * ([hintView]).
 */
class FloatViewManager private constructor(@JvmField val context: Context) {
    @JvmField
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    @JvmField
    var hintView: View? = null
    var floatView: View? = null

    @SuppressLint("InflateParams")
    fun showFloatView() {
        // The view is added to the window manager only once; later calls reuse it, so hiding it by
        // visibility keeps it attached.
        val view = floatView ?: LayoutInflater.from(context).inflate(R.layout.view_float_button, null).also {
            it.setOnClickListener(OverlayClickListener(this, 0))
            // A TYPE_APPLICATION_OVERLAY window needs the draw-over-apps permission, and without
            // it addView throws. FLAG_NOT_FOCUSABLE sends key input to the window beneath.
            windowManager.addView(it, createLayoutParams(this, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 0, 0))
            floatView = it
        }
        view.visibility = View.VISIBLE
    }

    companion object {
        /** Whether the floating window is switched on. */
        @JvmField
        var isShowing = false
        private var manager: FloatViewManager? = null

        /**
         * Keeps the application context, not an activity; the first caller creates the shared
         * instance.
         */
        fun get(context: Context) = manager ?: FloatViewManager(context.applicationContext).also { manager = it }

        @JvmStatic
        fun createLayoutParams(manager: FloatViewManager, flags: Int, x: Int, y: Int) = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT
        ).apply {
            // With this gravity, x counts from the start edge and y from the vertical centre.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            this.x = x
            this.y = y
        }
    }
}
