/*
 * Mirrors how a Job ended onto its adapter's completer, which must already be resolved when the
 * Job succeeds.
 */
package app.future

import java.util.concurrent.CancellationException

internal class CompletionCallback(val future: FutureAdapter<Any>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e == null) {
            require(future.completer.isDone)
        } else if (e is CancellationException) {
            future.completer.cancel(true)
        } else {
            // An exception that has a cause is unwrapped one level.
            val cause = e.cause ?: e
            future.completer.setException(cause)
        }
    }
}
