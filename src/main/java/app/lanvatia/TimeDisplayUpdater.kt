package app.lanvatia

class TimeDisplayUpdater(private val fragment: ScreenRecordSettingsFragment) : (Int) -> Unit {
    override fun invoke(seconds2: Int) {
        var seconds = seconds2
        // For 3725 seconds: hours 1, minutes 2, seconds 5, giving "01:02:05".
        var minutes = seconds2 / 60 % 60
        seconds %= 60
        // Hours are not wrapped, so 100 hours or more print with three digits.
        val hours = seconds2 / 3600
            var i = if (hours < 10) "0$hours:" else "$hours:"
            i += if (minutes < 10) "0$minutes:" else "$minutes:"
            i += if (seconds < 10) "0$seconds" else seconds.toString()
            fragment.binding.tvTime.text = i
    }
}
