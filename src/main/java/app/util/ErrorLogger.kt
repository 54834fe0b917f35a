package app.util

import android.util.Log

/**
 * Logs at error level under the tag ErrorLogger; nothing is rethrown.
 */
object ErrorLogger {
    /** Writes the throwable and its stack trace to the log. */
    @JvmStatic
    fun log(e: Throwable) = Log.e("ErrorLogger", e.toString(), e)
}
