/*
 * Inflates the screen-record tab and looks up its three setting labels, two switches and record
 * button once, so callers reach them as fields. getRoot returns the view that inflate handed back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.yx.kylpxm.R;

/** The views of fragment_tab_screen_record. */
public final class ScreenRecordSettingsBinding implements ViewBinding {
    private final View root;
    public final TextView tvResolutionValue;
    public final TextView tvOrientation;
    public final TextView tvTime;
    public final Switch micSwitch;
    public final Switch floatWindowSwitch;
    public final TextView recordButton;

    private ScreenRecordSettingsBinding(View root) {
        this.root = root;
        tvResolutionValue = root.findViewById(R.id.tv_resolution_value);
        tvOrientation = root.findViewById(R.id.tv_orientation);
        tvTime = root.findViewById(R.id.tv_timer);
        micSwitch = root.findViewById(R.id.sw_mac);
        floatWindowSwitch = root.findViewById(R.id.sw_float_win);
        recordButton = root.findViewById(R.id.tv_start);
    }

    public static ScreenRecordSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a parent given, inflate returns the parent, so root and
        // every lookup then start from the parent instead of the layout's own top view.
        return new ScreenRecordSettingsBinding(inflater.inflate(R.layout.fragment_tab_screen_record, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
