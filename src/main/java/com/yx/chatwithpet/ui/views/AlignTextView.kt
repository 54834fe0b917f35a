/*
 * Draws its own text one character at a time so that each wrapped line fills the content width.
 * When the text changes, onLayout splits it into paragraphs, wraps each paragraph by measuring its
 * characters and records the last line of each paragraph. It then measures a plain TextView with
 * the same text to get the line height and adds bottom padding for any lines beyond that view's
 * count. onDraw spreads the leftover width across character gaps, except on recorded lines, which
 * the chosen alignment places. The setPadding override keeps the caller's bottom padding apart
 * from the added padding.
 */
package com.yx.chatwithpet.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

class AlignTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var viewWidth = 0

    private var lineHeight = 0f

    private var lineCount = 0

    private var verticalOffset = 0f

    private var paddingAdjusting = false

    private val lines = ArrayList<String>()

    /**
     * Indices into lines of the last line of each non-empty paragraph; these lines are not
     * stretched.
     */
    private val justifiedLines = ArrayList<Int>()

    private var alignment = Alignment.ALIGN_LEFT

    /**
     * Set by setText and cleared after wrapping, so later layout passes without new text keep the
     * existing lines.
     */
    private var needsLayout = true

    private var lineSpacingMultiplier = 1.0f
    private var lineSpacingExtra = 0f

    private var basePaddingBottom = 0

    init {
        setTextIsSelectable(false)

        val styles = context.obtainStyledAttributes(
            attrs, intArrayOf(android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier))

        // Because the multiplier is fixed at 1 on the next line, verticalOffset works out to
        // lineSpacingExtra alone.
        lineSpacingExtra = styles.getDimensionPixelSize(0, 0).toFloat()
        lineSpacingMultiplier = 1f

        // Captured here so the padding added in onLayout can be applied on top of this value.
        basePaddingBottom = paddingBottom

        styles.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // init Paint
        val paint = getPaint()
        paint.color = currentTextColor
        paint.drawableState = drawableState

        viewWidth = measuredWidth

        val fm = paint.fontMetrics
        // Adds the gaps top-to-ascent and descent-to-bottom; for example, top -30, ascent -28,
        // descent 7 and bottom 8 give 2 + 1 = 3.
        val textH = fm.bottom - fm.descent + fm.ascent - fm.top
        var textY = textSize - textH
        // Unless gravity carries the 0x1000 flag, the first baseline is centred within the line height
        if ((gravity and 0x1000) == 0) {
            textY += (lineHeight - textY) / 2
        }
        val paddingTopPx = paddingTop

        val paddingLeftPx = paddingLeft
        val paddingRightPx = paddingRight

        viewWidth = viewWidth - paddingLeftPx - paddingRightPx

        for (i in 0 until lines.size) {
            var x = paddingLeftPx.toFloat()
            val line = lines[i]

            val extra = viewWidth - paint.measureText(line)
            // Extra space is shared between the gaps between characters; with one character this
            // divides by zero and spacing is not used.
            var spacing = extra / (line.length - 1)
            if (justifiedLines.contains(i)) {
                spacing = 0f
                if (alignment == Alignment.ALIGN_CENTER) {
                    x += extra / 2
                } else if (alignment == Alignment.ALIGN_RIGHT) {
                    x += extra
                }
            }

            for (j in line.indices) {
                // Character j sits after the measured width of the j characters before it plus j
                // gaps; for example, spacing 2 at j=3 adds 6 px.
                val lineWidth = paint.measureText(line.substring(0, j))
                // Each line's baseline is lineHeight plus verticalOffset below the one above it.
                canvas.drawText(line.substring(j, j + 1), x + (lineWidth + (spacing * j)), paddingTopPx +
                        (textY + (i * lineHeight) + (i * verticalOffset)), paint)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (needsLayout) {
            viewWidth = measuredWidth

            val text = this.text.toString()
            val paint = getPaint()
            lines.clear()
            justifiedLines.clear()
            // An empty paragraph becomes a "\n" entry so that the blank line keeps its row.
            val paragraphs = text.split("\n").toTypedArray()

            for (paragraph in paragraphs) {
                if (paragraph.isEmpty()) {
                    lines.add("\n")
                    continue
                }

                val charWidth = paint.measureText("中")
                // The width of one CJK character is the estimate, so with a width of 300 and a
                // character width of 40 the capacity is 7.
                val capacity: Int = (viewWidth / charWidth).toInt()

                var start = 0
                var end = capacity + 1

                var line = StringBuilder(paragraph.substring(0, minOf(end, paragraph.length)))

                // After each wrap the next line is pre-filled with an estimated capacity of characters
                while (end < paragraph.length) {
                    // Measures the current line plus the character at end, so a line is only
                    // emitted once adding that character would overflow.
                    val s = paragraph.substring(start, end + 1)
                    val width = paint.measureText(s)

                    if (width > viewWidth) {
                        lines.add(line.toString())
                        line = StringBuilder()

                        // A remainder that fits the estimated capacity is added whole, without
                        // being measured.
                        if (paragraph.length - end <= capacity) {
                            lines.add(paragraph.substring(end))
                            break
                        }

                        line.append(paragraph.substring(end, end + capacity))
                        start = end
                        end += (capacity - 1)
                    } else {
                        line.append(paragraph[end])
                    }
                    end++
                }

                // After the break the builder is empty, so the remainder is not added twice.
                if (line.isNotEmpty()) {
                    lines.add(line.toString())
                }

                justifiedLines.add(lines.size - 1)
            }

            val textSize: Float = getPaint().getTextSize()
            val availableWidth = measuredWidth - paddingLeft - paddingRight
            // A standard TextView measured at the content width with unbounded height gives the
            // line count and the average line height, for example a height of 120 over 3 lines
            // gives 40.
            val view = TextView(context)
            view.text = text
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            val widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)

            lineCount = view.lineCount
            lineHeight = 1f * view.measuredHeight / lineCount
            verticalOffset = lineSpacingExtra + (lineSpacingMultiplier - 1) * lineHeight

            // Each line beyond the standard count adds one line step; for example, 5 lines against
            // 4, with lineHeight 40 and offset 4, gives 44 px.
            val paddingBottom = (((verticalOffset + lineHeight) * (lines.size - lineCount)).toInt())

            // Tells the setPadding override that this call must not replace basePaddingBottom.
            paddingAdjusting = true

            setPadding(paddingLeft, paddingTop, paddingRight, basePaddingBottom + paddingBottom)

            needsLayout = false
        }
    }

    enum class Alignment {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    /**
     * Alignment only moves the recorded last lines, so a redraw is enough and no re-wrap is
     * needed.
     */
    fun setAlign(align: Alignment) {
        this.alignment = align
        invalidate()
    }

    /**
     * Calls from outside record their bottom value as the base, and the flag is reset after each
     * call so that only the call made in onLayout is skipped.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (!paddingAdjusting) {
            basePaddingBottom = bottom
        }
        paddingAdjusting = false

        super.setPadding(left, top, right, bottom)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        needsLayout = true
        super.setText(text, type)
    }
}
