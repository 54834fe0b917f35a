package logging

import android.util.Log

object LogUtil {
    /**
     * True only at Log.DEBUG (3) or Log.VERBOSE (2); the default Log.INFO (4) turns it off.
     */
    @JvmStatic
    fun isEnabled() = LogConfig.level <= Log.DEBUG

    /** Logs the arguments under the tag, at Log.DEBUG plus the level given. */
    @JvmStatic
    fun log(level: Int, tag: String, args: Array<Any?>) = Log.println(Log.DEBUG + level, tag, args.joinToString())
}
