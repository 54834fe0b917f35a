package util

import android.content.Context

object DensityUtils {
    /**
     * At density 2.0, 90 px gives 45.0 dp, and fractions are kept.
     */
    @JvmStatic
    fun px2dp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density
}
