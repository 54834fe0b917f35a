/*
 * Formats a count of seconds as hours:minutes:seconds, each padded to two digits, in the
 * fragment's time view. For example, 3725 becomes 01:02:05.
 */
package app.lanvatia

class TimeDisplayUpdater(private val fragment: ScreenRecordSettingsFragment) : (Int) -> Unit {
    override fun invoke(totalSeconds: Int) {
        var seconds = totalSeconds
        var minutes = totalSeconds / 60 % 60
        seconds %= 60
        val hours = totalSeconds / 3600
            var text = if (hours < 10) "0$hours:" else "$hours:"
            text += if (minutes < 10) "0$minutes:" else "$minutes:"
            text += if (seconds < 10) "0$seconds" else seconds.toString()
            fragment.binding.tvTime.text = text
    }
}
