/*
 * Sets the bar to half the reported value; for example, 80 shows as 40.
 */
package app.lanvatia

import android.widget.ProgressBar

class ProgressUpdater(
    private val bar: ProgressBar?
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        bar?.setProgress(progress / 2)
    }
}
