/*
 * Caches the system status bar height and re-registers global layout listeners without leaving
 * duplicate registrations.
 */
package app.ui.keyboard;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

import app.util.ErrorLogger;

public final class ImmersionUtils {
    /**
     * Zero means not yet known, so a lookup that finds no identifier leaves it zero and is retried
     * on the next call.
     */
    public static int statusBarHeight;
    public static final HashMap ignoredViewIds = new HashMap();

    static {
        ignoredViewIds.put("navigationbarbackground", null);
        ignoredViewIds.put("immersion_navigation_bar_view", null);
    }

    public static int getStatusBarHeight() {
        Resources system;
        int identifier;
        // System resources are used so the value does not depend on any app context or theme.
        if (statusBarHeight == 0 && (identifier = (system = Resources.getSystem()).getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            statusBarHeight = system.getDimensionPixelSize(identifier);
        }
        return statusBarHeight;
    }

    public static void reattachLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        try {
            // Removing before adding means repeated calls leave exactly one registration of this
            // listener.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            // Failures, for example from an observer that is no longer alive, are logged rather
            // than propagated.
            ErrorLogger.log(e);
        }
    }
}
