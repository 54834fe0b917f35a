/*
 * Routes a click on any view to the onClick of the AboutFragment it holds, passing the view
 * through unchanged.
 */
package app.lanvatia;

import android.view.View;

public final class AltOwnerClickListener implements View.OnClickListener {
    public final int index;
    public final AboutFragment owner;

    public AltOwnerClickListener(AboutFragment aboutFragment, int i) {
        this.index = i;
        this.owner = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index zero and every other index make the same owner call; the Kotlin null check throws
        // NullPointerException if owner is null.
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
