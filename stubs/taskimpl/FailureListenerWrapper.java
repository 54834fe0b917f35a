package taskimpl;

import java.util.concurrent.Executor;

import tasks.OnFailureListener;
import tasks.Task;

/**
 * Stand-in for the HMS tasks library (not served): hands a failed task's exception to its
 * listener on the given executor.
 */
public class FailureListenerWrapper<T> implements TaskImpl.Listener<T> {
    private final Executor executor;

    private final OnFailureListener listener;

    public FailureListenerWrapper(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<T> task) {
        if (!task.isSuccessful()) {
            executor.execute(() -> listener.onFailure(task.getException()));
        }
    }
}
