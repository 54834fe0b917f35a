/*
 * Reads and writes ints and booleans. Writes use apply, so they are saved in the background while
 * reads see them at once.
 */
package app.util

import android.content.Context

/** The app's settings, kept in one preferences file. */
object PrefsUtils {
    private fun prefs(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, key: String) = prefs(context).getInt(key, 0)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean) = prefs(context).getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()
}
