package app.floatview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.overlay.OverlayActionListener;
import com.yx.kylpxm.ui.MainActivity;

/**
 * Click handler for the floating overlay; one class serves several buttons, chosen by the mode
 * passed in.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final int mode;
    public final FloatViewManager owner;

    public OverlayClickListener(FloatViewManager floatViewManager, int i) {
        this.mode = i;
        this.owner = floatViewManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        FloatViewManager floatViewManager = this.owner;
        // 0 opens the hint panel, 1 closes it, any other mode opens the main screen and closes it
        switch (i) {
            case 0:
                View view2 = floatViewManager.hintView;
                if (view2 != null) {
                    view2.setVisibility(0);
                } else {
                    LayoutInflater layoutInflaterFrom = LayoutInflater.from(floatViewManager.context);
                    // The hint panel is inflated only once and kept on the manager; later mode-0
                    // clicks just make it visible again.
                    floatViewManager.hintView = layoutInflaterFrom.inflate(2131427482, null);
                    WindowManager.LayoutParams layoutParamsCreateLayoutParams = FloatViewManager.createLayoutParams(this.owner, 8, 0, 11);
                    View view3 = this.owner.hintView;
                    if (view3 != null) {
                        FloatViewManager floatViewManager2 = this.owner;
                        ImageView imageView = (ImageView) view3.findViewById(2131230978);
                        int i2 = 1;
                        // The panel's buttons reuse this listener with modes 1 and 2, so closing
                        // and opening the main screen go back through the switch below.
                        imageView.setOnClickListener(new OverlayClickListener(floatViewManager2, i2));
                        ImageView imageView2 = (ImageView) view3.findViewById(2131230987);
                        imageView2.setOnClickListener(new OverlayActionListener(floatViewManager2, i2));
                        ImageView imageView3 = (ImageView) view3.findViewById(2131230979);
                        imageView3.setOnClickListener(new OverlayClickListener(floatViewManager2, 2));
                        // Added to the window only on first inflation; adding the same view again
                        // would fail, which is why later clicks take the visibility branch.
                        floatViewManager2.windowManager.addView(view3, layoutParamsCreateLayoutParams);
                    }
                }
                // Hides the clicked view (the floating icon) while the hint panel is shown; modes
                // 1 and 2 bring it back through showFloatView.
                view.setVisibility(8);
                break;
            case 1:
                floatViewManager.showFloatView();
                View view4 = floatViewManager.hintView;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                break;
            default:
                Intent intent = new Intent(floatViewManager.context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK, needed because the overlay's context may not be an
                // Activity.
                intent.addFlags(268435456);
                floatViewManager.context.startActivity(intent);
                floatViewManager.showFloatView();
                View view5 = floatViewManager.hintView;
                if (view5 != null) {
                    view5.setVisibility(8);
                }
                break;
        }
    }
}
