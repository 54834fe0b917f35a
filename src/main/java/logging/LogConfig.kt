package logging

import android.util.Log

object LogConfig {
    /**
     * At the default Log.INFO, isEnabled is false; set it to Log.DEBUG or lower to turn debug
     * logging on.
     */
    @JvmField
    var level = Log.INFO
}
