/*
 * Turns a click into a permission request and pick on a LanvaTiaFragment: the owner and the
 * clicked view are null-checked, then the view goes to requestPermissionAndPick. The index is
 * stored but every value reaches the same call.
 */
package app.lanvatia;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int index;
    public final LanvaTiaFragment owner;

    @Override
    public final void onClick(View view) {
        // Case 0 and default do the same work, so a listener built with index 5 behaves like one
        // built with 0.
        switch (this.index) {
            case 0:
                {
                    LanvaTiaFragment owner = this.owner;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                    owner.requestPermissionAndPick(view);
                    return;
                }
            default:
                {
                    LanvaTiaFragment owner = this.owner;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                    owner.requestPermissionAndPick(view);
                    return;
                }
        }
    }

    public DelegatingClickListener(LanvaTiaFragment owner, int i) {
        this.index = i;
        this.owner = owner;
    }
}
