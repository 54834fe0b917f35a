package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yx.kylpxm.R;

/** The views of fragment_tab_my_vedio. */
public final class ActivityMyVideoBinding implements ViewBinding {
    private final View root;
    public final RecyclerView rvList;

    private ActivityMyVideoBinding(View root) {
        this.root = root;
        // findViewById gives null if the inflated layout has no rv_content.
        this.rvList = root.findViewById(R.id.rv_content);
    }

    public static ActivityMyVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate returns the parent rather than the layout's own root,
        // and rv_content is then looked up from the parent.
        return new ActivityMyVideoBinding(inflater.inflate(R.layout.fragment_tab_my_vedio, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
