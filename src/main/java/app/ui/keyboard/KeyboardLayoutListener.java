/*
 * Detects soft keyboard visibility on each global layout by comparing the window's visible frame
 * with the content area's bounds. The content bounds are captured once, from the ancestor of
 * android.R.id.content just below the root view. The keyboard is treated as the strip from the
 * visible bottom down to the content bottom. It counts as shown only when that strip is taller
 * than a quarter of the content and an input method is active. The callback fires only when the
 * shown flag or the strip height changes.
 */
package app.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import app.core.AppGlobals;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardUtils.OnKeyboardChangeListener callback;
    public boolean keyboardShown;
    public Rect keyboardRect;
    public int lastHeight;
    public final View rootView;
    public Rect visibleFrame;
    public Rect contentRect;

    public KeyboardLayoutListener(View view, KeyboardUtils.OnKeyboardChangeListener onKeyboardChangeListener) {
        this.rootView = view;
        this.callback = onKeyboardChangeListener;
        this.visibleFrame = new Rect();
        this.keyboardRect = new Rect();
        this.contentRect = new Rect();
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View viewFindViewById = this.rootView.findViewById(android.R.id.content);
        if (viewFindViewById == null) {
            return;
        }
        // Measured once; it stays empty and is retried only if that ancestor had zero size.
        if (this.contentRect.isEmpty()) {
            ViewParent parent = viewFindViewById.getParent();
            // Climbs until the next parent would be the root view, or the chain leaves the View
            // hierarchy.
            while (parent.getParent() != this.rootView && (parent.getParent() instanceof View)) {
                parent = parent.getParent();
            }
            Rect rect = this.contentRect;
            View view = (View) parent;
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        this.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
        // Example: content bottom 2000, visible bottom 1200 gives a strip 800 tall.
        this.keyboardRect.set(this.visibleFrame.left, this.visibleFrame.bottom, this.visibleFrame.right, this.contentRect.bottom);
        boolean shown = false;
        // With content height 2000 the threshold is 2000 >> 2 = 500, so an 800 strip qualifies; a
        // zero or negative strip never does.
        if (this.keyboardRect.height() > (this.contentRect.height() >> 2)) {
            boolean inputActive = false;
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) AppGlobals.context.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputActive = inputMethodManager.isActive();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (inputActive) {
                shown = true;
            }
        }
        // A height change while still shown, such as a resized keyboard, also notifies.
        if (shown == this.keyboardShown && this.keyboardRect.height() == this.lastHeight) {
            return;
        }
        this.keyboardShown = shown;
        this.lastHeight = this.keyboardRect.height();
        // The callback receives the field itself, which the next layout overwrites, so callers
        // must copy it to keep it.
        this.callback.onKeyboardChanged(this.keyboardRect, shown);
    }
}
