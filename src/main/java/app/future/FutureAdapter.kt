/*
 * Wraps a coroutine Job as a ListenableFuture whose result lives in a ResolvableFuture. The Job's
 * completion is forwarded through CompletionCallback, and each Future method reads or cancels that
 * completer.
 */
package app.future

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

internal class FutureAdapter<R : Any>(
    val job: Job
) : ListenableFuture<R> {
    val completer = ResolvableFuture.create<R>()

    init {
        // The cast lets one callback type serve adapters of any result type.
        val handler = CompletionCallback(this as FutureAdapter<Any>)
        job.invokeOnCompletion(handler)
    }

    /**
     * Only the completer is cancelled here; this method does not touch the job.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return completer.cancel(mayInterruptIfRunning)
    }

    override fun isCancelled(): Boolean {
        return completer.isCancelled
    }

    override fun isDone(): Boolean {
        return completer.isDone
    }

    override fun get(): R {
        return completer.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): R {
        return completer.get(timeout, unit)
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        return completer.addListener(listener, executor)
    }
}
