/*
 * Tells whether a service of the given class is running by comparing its name with each running
 * service the ActivityManager lists.
 */
package app.util

import android.app.ActivityManager
import android.content.Context

object ServiceUtils {
    @JvmStatic
    fun isServiceRunning(context: Context, service: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == service.name }
    }
}
