package taskimpl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the HMS tasks library (not served): the kinds of executor a task's listeners run on.
 */
public final class ExecutorHolder {
    /** Posts each command to the main thread. */
    public static final class CallbackExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
