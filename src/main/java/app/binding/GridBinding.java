/*
 * Holds the root ConstraintLayout of a view hierarchy together with four RelativeLayout children
 * already looked up, so callers reach them through fields instead of searching the tree.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class GridBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;

    public GridBinding(ConstraintLayout constraintLayout, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4) {
        this.rootView = constraintLayout;
        this.firstLayout = relativeLayout;
        this.secondLayout = relativeLayout2;
        this.thirdLayout = relativeLayout3;
        this.fourthLayout = relativeLayout4;
    }

    /**
     * getRoot returns the same layout passed as the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
