/*
 * ImageView that clips its drawing to a rectangle with rounded corners of a fixed 12 px radius.
 * onLayout stores the current size on every layout pass, and onDraw builds the clip path from that
 * size before the image is drawn.
 */
package com.yx.kylpxm.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

// 自定义圆角 ImageView
class RoundImageView(context: Context?, attrs: AttributeSet?) :
    AppCompatImageView(context!!, attrs, 0) {
    private val RADIUS = 12f
    @get:JvmName("getWidth")
    @set:JvmName("setWidth")
    var viewWidth = 0f
    @get:JvmName("getHeight")
    @set:JvmName("setHeight")
    var viewHeight = 0f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping is skipped until both sides exceed the radius; before the first layout both
        // sizes are 0, so the image draws unclipped.
        if (viewWidth > RADIUS && viewHeight > RADIUS) {
            val path = Path().apply {
                moveTo(RADIUS, 0f)
                lineTo(viewWidth - RADIUS, 0f)
                // Each corner is a quadratic curve whose control point is the corner itself.
                quadTo(viewWidth, 0f, viewWidth, RADIUS)
                lineTo(viewWidth, viewHeight - RADIUS)
                quadTo(viewWidth, viewHeight, viewWidth - RADIUS, viewHeight)
                lineTo(RADIUS, viewHeight)
                quadTo(0f, viewHeight, 0f, viewHeight - RADIUS)
                lineTo(0f, RADIUS)
                quadTo(0f, 0f, RADIUS, 0f)
            }
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
