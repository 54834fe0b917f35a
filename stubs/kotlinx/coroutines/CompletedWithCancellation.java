// Stand-in for kotlinx.coroutines.CompletedWithCancellation of kotlinx-coroutines up to 1.8 (the state of
// a continuation resumed with a value and a cancellation handler); 1.10.2, which the app uses, dropped it.
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompletedWithCancellation {
    public final Object result;
    public final Function1<? super Throwable, Unit> onCancellation;

    public CompletedWithCancellation(Object result, Function1<? super Throwable, Unit> onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
