/*
 * Scales dp by screen density and rounds; 10 dp at density 2.75 gives 28 px.
 */
package app.util

import android.content.Context

object SizeUtils {
    /** dp to px, rounded. */
    @JvmStatic
    fun toPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
