package app.lanvatia;

import android.view.View;

/**
 * Shared single instance; clicks do nothing beyond reading a static flag.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int flag = LanvaTiaFragment2.DEFAULT_FLAG;
    }
}
