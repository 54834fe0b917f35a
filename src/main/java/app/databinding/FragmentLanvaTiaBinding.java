/*
 * Wraps an already inflated tool-tab view and looks up each of the four tiles by id once, in bind,
 * so callers reach them as fields.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.yx.kylpxm.R;

/** The views of fragment_tab_more_tools: one tile for each AI tool. */
public final class FragmentLanvaTiaBinding implements ViewBinding {
    private final View root;
    public final View moreFragmentVideoColorRl;
    public final View moreFragmentImgColorRl;
    public final View moreFragmentActivePicRl;
    public final View moreFragmentLaughRl;

    private FragmentLanvaTiaBinding(View root) {
        this.root = root;
        // Field names do not follow the ids; for instance moreFragmentLaughRl holds rl_smilePic,
        // so match by id when changing the layout.
        moreFragmentVideoColorRl = root.findViewById(R.id.rl_aiVideo);
        moreFragmentImgColorRl = root.findViewById(R.id.rl_aiPic);
        moreFragmentActivePicRl = root.findViewById(R.id.rl_activePic);
        moreFragmentLaughRl = root.findViewById(R.id.rl_smilePic);
    }

    public static FragmentLanvaTiaBinding bind(View view) {
        return new FragmentLanvaTiaBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
