/*
 * Dispatches clicks for a LanvaTiaFragment by index: 0 and 1 both null-check the view and hand it
 * to requestPermissionAndPick, while any other index opens the system permission settings through
 * the fragment's permission manager.
 */
package app.lanvatia;

import android.view.View;

import app.ui.BaseFragment;

public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final LanvaTiaFragment owner;

    public IndexedClickListener(LanvaTiaFragment owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The index is fixed at construction, so one instance takes the same branch on every
        // click.
        switch (this.index) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                this.owner.requestPermissionAndPick(view);
                return;
            case 1:
                LanvaTiaFragment lanvaTiaFragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lanvaTiaFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                this.owner.requestPermissionAndPick(view);
                return;
            default:
                BaseFragment baseFragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // This branch does not check the view; it passes the hosting activity to
                // openPermissionSettings.
                baseFragment.getPermissionManager().openPermissionSettings(baseFragment.getActivity());
                return;
        }
    }
}
