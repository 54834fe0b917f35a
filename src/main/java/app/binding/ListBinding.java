/*
 * Holds a root LinearLayout, four child LinearLayouts and a title TextView, all passed in and
 * never reassigned, for direct field access to that hierarchy.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final LinearLayout fourthLayout;
    public final TextView title;

    public ListBinding(LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView) {
        this.rootView = linearLayout;
        this.firstLayout = linearLayout2;
        this.secondLayout = linearLayout3;
        this.thirdLayout = linearLayout4;
        this.fourthLayout = linearLayout5;
        this.title = textView;
    }

    /**
     * getRoot hands back the root layout, the first constructor argument, not any of the four
     * children.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
