/*
 * Forwards a view click to the onClick of the AboutFragment it was built with, whatever index it
 * holds.
 */
package app.lanvatia;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final int index;
    public final AboutFragment owner;

    public OwnerClickListener(AboutFragment aboutFragment, int i) {
        this.index = i;
        this.owner = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both paths make the same call with the same view; only the owner is null-checked first.
        if (this.index != 0) {
            AboutFragment aboutFragment = this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
            aboutFragment.onClick(view);
            return;
        }
        AboutFragment aboutFragment2 = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aboutFragment2, "this$0");
        aboutFragment2.onClick(view);
    }
}
