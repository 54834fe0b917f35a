/*
 * Focuses a view if needed and then asks the input method to show the keyboard for the focused
 * view; as a Runnable it can be posted to run after the view is ready.
 */
package app.ui.keyboard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowSoftInputRunnable implements Runnable {
    public final View view;

    public ShowSoftInputRunnable(View view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        if (view != null) {
            if (!view.hasFocus()) {
                // In touch mode a plain requestFocus is refused for views that are not focusable
                // in touch mode, so the touch variant is used.
                if (view.isInTouchMode()) {
                    view.requestFocusFromTouch();
                } else {
                    view.requestFocus();
                }
                // If the view is a container, the keyboard is aimed at its focused descendant
                // instead.
                View viewFindFocus = view.findFocus();
                if (viewFindFocus != null) {
                    view = viewFindFocus;
                }
            }
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                // SHOW_IMPLICIT marks the request as not made directly by the user.
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
