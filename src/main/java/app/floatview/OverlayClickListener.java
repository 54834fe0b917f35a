/*
 * Handles clicks on floating overlay controls, and the mode given at construction picks the
 * action. Mode 0 shows the owner's hint panel. The first time, it inflates the panel, wires the
 * panel's buttons to new listeners and adds it to the window manager. Later clicks only make the
 * stored hintView visible again. Mode 1 and any other mode both restore the floating view through
 * showFloatView and hide the panel. Any other mode also launches MainActivity first. The owner's
 * hintView field is the shared state, and it ensures the panel is added to the window only once.
 */
package app.floatview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.overlay.OverlayActionListener;
import com.yx.kylpxm.R;
import com.yx.kylpxm.ui.MainActivity;

public final class OverlayClickListener implements View.OnClickListener {
    public final int mode;
    public final FloatViewManager owner;

    public OverlayClickListener(FloatViewManager floatViewManager, int mode) {
        this.mode = mode;
        this.owner = floatViewManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloatViewManager floatViewManager = this.owner;
        // 0 opens the hint panel, 1 closes it, any other mode opens the main screen and closes it
        switch (this.mode) {
            case 0:
                View hintView = floatViewManager.hintView;
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(floatViewManager.context);
                    // A null parent is passed because the panel goes straight into the window
                    // manager rather than into an existing layout.
                    floatViewManager.hintView = inflater.inflate(R.layout.view_float_control_panel, null);
                    // FLAG_NOT_FOCUSABLE keeps the overlay from taking key input away from
                    // whatever window is underneath.
                    WindowManager.LayoutParams layoutParams = FloatViewManager.createLayoutParams(this.owner, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 0, 11);
                    View panel = this.owner.hintView;
                    if (panel != null) {
                        ImageView hideButton = panel.findViewById(R.id.iv_hide);
                        // Hide button gets mode 1 and home button gets mode 2, so both route back
                        // through this switch.
                        hideButton.setOnClickListener(new OverlayClickListener(floatViewManager, 1));
                        ImageView playButton = panel.findViewById(R.id.iv_play);
                        playButton.setOnClickListener(new OverlayActionListener(floatViewManager, 1));
                        ImageView homeButton = panel.findViewById(R.id.iv_home);
                        homeButton.setOnClickListener(new OverlayClickListener(floatViewManager, 2));
                        // Runs only on this first creation; afterwards the panel stays attached
                        // and is merely shown or hidden.
                        floatViewManager.windowManager.addView(panel, layoutParams);
                    }
                }
                // Hides the clicked floating view while the panel is up; modes 1 and 2 bring it
                // back via showFloatView.
                view.setVisibility(View.GONE);
                break;
            case 1:
                floatViewManager.showFloatView();
                View shownPanel = floatViewManager.hintView;
                if (shownPanel != null) {
                    shownPanel.setVisibility(View.GONE);
                }
                break;
            default:
                Intent intent = new Intent(floatViewManager.context, MainActivity.class);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                floatViewManager.context.startActivity(intent);
                floatViewManager.showFloatView();
                View openPanel = floatViewManager.hintView;
                if (openPanel != null) {
                    openPanel.setVisibility(View.GONE);
                }
                break;
        }
    }
}
