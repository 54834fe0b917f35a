/*
 * Pairs a root LinearLayout with the FragmentTabHost inside it, both fixed at construction;
 * getRoot returns the LinearLayout, not the tab host.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTabHost;

import androidx.viewbinding.ViewBinding;

public final class TabHostBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final FragmentTabHost tabHost;

    public TabHostBinding(LinearLayout linearLayout, FragmentTabHost fragmentTabHost) {
        this.rootLayout = linearLayout;
        this.tabHost = fragmentTabHost;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
