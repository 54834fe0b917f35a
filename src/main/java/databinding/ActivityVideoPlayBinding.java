package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

/** The views of activity_video_play. */
public final class ActivityVideoPlayBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivSwitch;
    public final VideoView vvContent;

    /**
     * Nothing here inflates or checks the views, so the caller must pass the layout's own views.
     */
    public ActivityVideoPlayBinding(LinearLayout root, ImageView ivSwitch, VideoView vvContent) {
        this.root = root;
        this.ivSwitch = ivSwitch;
        this.vvContent = vvContent;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
