/*
 * Resolves resource strings from the global context without throwing, and finds the Activity
 * behind a Context, falling back to the tracker's top activity.
 */
package app.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.core.AppGlobals;

public final class ContextUtils {
    public static String getStringSafe(int resId, Object... formatArgs) {
        // A zero id yields null, while a failed lookup, such as a missing resource or bad format
        // arguments, yields an empty string.
        if (resId == 0) {
            return null;
        }
        try {
            return AppGlobals.context.getResources().getString(resId, formatArgs);
        } catch (Exception e) {
            return "";
        }
    }

    public static Activity getActivity(Context context) {
        return getActivity(context, true);
    }

    public static Activity getActivity(Context context, boolean orTopActivity) {
        int depth = 0;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps base contexts until an Activity or a non-wrapper context is found; a null
        // context skips straight to the fallback.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Caps the walk: unwrapping happens at depths 0 through 20, so at most 21 hops before
            // giving up.
            if (depth > 20) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
            depth++;
        }
        Activity topActivity = null;
        if (orTopActivity) {
            // Used only when no Activity was found in the chain and the caller allows the
            // fallback; otherwise null is returned.
            topActivity = AppGlobals.ActivityTracker.instance.getTopActivity();
        }
        return topActivity;
    }
}
