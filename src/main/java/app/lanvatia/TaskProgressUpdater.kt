package app.lanvatia

import android.widget.ProgressBar

/**
 * Sets the bar's progress to the given value, and does nothing when the bar is null.
 */
class TaskProgressUpdater(
    private val progressBar: ProgressBar?
) : (Int) -> Unit {
    override fun invoke(percentage: Int) {
        progressBar?.progress = percentage
    }
}
