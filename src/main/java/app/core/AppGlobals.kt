/*
 * Keeps process-wide state: a nullable application-level context and one shared ActivityTracker.
 * Once registered for activity lifecycle callbacks, the tracker records each resumed activity and
 * forgets it when that same activity is destroyed, so getTopActivity returns the latest resumed
 * one, or null.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

object AppGlobals {
    @JvmField
    var context: Context? = null

    /** Once registered with Application.registerActivityLifecycleCallbacks, knows the activity in front. */
    class ActivityTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Weak, so a held activity can still be garbage-collected once it is gone.
         */
        private var top: WeakReference<Activity>? = null

        fun getTopActivity(): Activity? = top?.get()

        override fun onActivityResumed(activity: Activity) {
            top = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // A background activity being destroyed leaves a newer front one in place.
            if (getTopActivity() === activity) top = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        companion object {
            @JvmField
            val instance = ActivityTracker()
        }
    }
}
