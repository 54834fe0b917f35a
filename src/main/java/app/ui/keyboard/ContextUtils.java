package app.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.core.AppGlobals;

public final class ContextUtils {
    public static String getStringSafe(int i, Object... objArr) {
        // Resource id 0 yields null, while a failed lookup yields an empty string.
        if (i == 0) {
            return null;
        }
        try {
            return AppGlobals.context.getResources().getString(i, objArr);
        } catch (Exception e2) {
            return "";
        }
    }

    public static Activity getActivity(Context context) {
        return getActivity(context, true);
    }

    /**
     * Unwraps ContextWrapper layers to find the Activity; with the flag set, falls back to the
     * tracked top activity and may still return null.
     */
    public static Activity getActivity(Context context, boolean z) {
        int i = 0;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Caps the unwrap at about 20 steps so a looping wrapper chain cannot spin forever.
            if (i > 20) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
            i++;
        }
        Activity topActivity = null;
        if (z) {
            topActivity = AppGlobals.ActivityTracker.instance.getTopActivity();
        }
        return topActivity;
    }
}
