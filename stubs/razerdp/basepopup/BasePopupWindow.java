// Stand-in for BasePopupWindow of io.github.razerdp:BasePopup (not served): a popup over
// android.widget.PopupWindow with only the members this app calls.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupWindow {
    private final Context context;
    // Holds the content with its layout params, so their size and margins apply in the popup.
    private final FrameLayout root;
    private final PopupWindow window;
    private View contentView;
    private ViewGroup.MarginLayoutParams contentLayoutParams;
    private int popupGravity;
    private boolean gravityRelativeToAnchor;
    /** Sets the content up; its owner runs it once the popup has a context. */
    public Runnable initRunnable;

    public BasePopupWindow(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A touch outside or the back key dismisses the popup.
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View view) {
        contentView = view;
        root.removeAllViews();
        if (contentLayoutParams != null) {
            root.addView(view, contentLayoutParams);
        } else {
            root.addView(view);
        }
    }

    /** Size and margins for the content view; set before setContentView. */
    public void setContentLayoutParams(ViewGroup.MarginLayoutParams params) {
        contentLayoutParams = params;
    }

    public int getPopupGravity() {
        return popupGravity;
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    /**
     * true: the gravity places the popup against the anchor (BOTTOM is below it, CENTER_HORIZONTAL
     * centred on it); false: within the anchor's window.
     */
    public void setGravityRelativeToAnchor(boolean relative) {
        gravityRelativeToAnchor = relative;
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public void showPopupWindow(View anchor) {
        View screen = anchor.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();
        // Laid out now so the show animation can read the content's size.
        root.layout(0, 0, width, height);
        if (!gravityRelativeToAnchor) {
            window.showAtLocation(anchor, popupGravity == 0 ? Gravity.CENTER : popupGravity, 0, 0);
        } else {
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            int x = at[0];
            int y = at[1];
            switch (popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT: x -= width; break;
                case Gravity.RIGHT: x += anchor.getWidth(); break;
                case Gravity.CENTER_HORIZONTAL: x += (anchor.getWidth() - width) / 2; break;
            }
            switch (popupGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP: y -= height; break;
                case Gravity.BOTTOM: y += anchor.getHeight(); break;
                case Gravity.CENTER_VERTICAL: y += (anchor.getHeight() - height) / 2; break;
            }
            window.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        }
        Animation show = onCreateShowAnimation();
        if (show != null && contentView != null) {
            contentView.startAnimation(show);
        }
    }

    /** Plays the dismiss animation, if any, then closes the popup. */
    public void dismiss() {
        Animation exit = onCreateDismissAnimation();
        if (exit == null || contentView == null || !window.isShowing()) {
            window.dismiss();
            return;
        }
        contentView.startAnimation(exit);
        contentView.postDelayed(window::dismiss, exit.computeDurationHint());
    }
}
