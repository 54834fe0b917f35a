/*
 * Click listener whose behaviour is keyed by a code, with four shared instances for codes 0 to 3;
 * every code returns at once without touching the view.
 */
package app.lanvatia;

import android.view.View;

public final class SharedClickListener implements View.OnClickListener {
    public static final SharedClickListener CANCEL_PERMISSION = new SharedClickListener(0);
    public static final SharedClickListener CANCEL_INTERRUPT = new SharedClickListener(1);
    public static final SharedClickListener TWO = new SharedClickListener(2);
    public static final SharedClickListener CANCEL_RECORD_PERMISSION = new SharedClickListener(3);
    public final int code;

    public SharedClickListener(int i) {
        this.code = i;
    }

    @Override
    public final void onClick(View view) {
        // Codes outside 0 to 3 reach default and return the same way.
        switch (this.code) {
            case 0:
                return;
            case 1:
            case 2:
                return;
            default:
                return;
        }
    }
}
