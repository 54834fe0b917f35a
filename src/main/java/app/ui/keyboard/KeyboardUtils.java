/*
 * Declares the callback used to report keyboard changes and hides the soft keyboard for an
 * activity.
 */
package app.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(Rect keyboardRect, boolean isShowing);
    }

    public static void hideSoftInput(Activity activity) {
        // A null activity is a no-op.
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        View rootView = decorView.getRootView();
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                // The decor root's window token targets the activity's window; HIDE_NOT_ALWAYS
                // leaves a keyboard that was shown with SHOW_FORCED in place.
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
