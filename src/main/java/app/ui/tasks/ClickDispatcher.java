/*
 * A single click listener whose action is chosen by the kind given at construction: 0 and 1 close
 * an activity, 2 passes a fragment's target to its controller, and any other kind answers an
 * agreement dialog. The target must be of the type its kind expects, or the cast in onClick throws
 * ClassCastException.
 */
package app.ui.tasks;

import android.view.View;

import ui.agreement.AgreementDialog;
import com.yx.kylpxm.ui.activity.ArticleBrowserActivity;
import com.yx.kylpxm.ui.activity.ImageActivity;
import app.lanvatia.LanvaTiaFragment2;
import app.ui.BaseFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;

    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ArticleBrowserActivity) target).finish();
                return;
            case 1:
                ((ImageActivity) target).finish();
                return;
            case 2: {
                // The fragment is cast as LanvaTiaFragment2 but used only through BaseFragment
                // methods; its getTarget value is what the controller handles.
                BaseFragment fragment = (LanvaTiaFragment2) target;
                fragment.getController().handle(fragment.getTarget());
                return;
            }
            // Any kind other than 0 to 2 treats target as an AgreementDialog: 3 agrees, any other
            // kind disagrees. The dialog is dismissed before its listener is told, and a null
            // listener is skipped.
            default: {
                AgreementDialog dialog = (AgreementDialog) target;
                dialog.dismiss();
                AgreementDialog.AgreementListener listener = dialog.getListener();
                if (listener != null && kind == 3) {
                    listener.onAgree();
                } else if (listener != null) {
                    listener.onDisagree();
                }
                return;
            }
        }
    }

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
