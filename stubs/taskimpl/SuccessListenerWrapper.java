package taskimpl;

import java.util.concurrent.Executor;

import tasks.OnSuccessListener;
import tasks.Task;

/**
 * Stand-in for the HMS tasks library (not served): hands a successful task's result to its
 * listener on the given executor.
 */
public class SuccessListenerWrapper<T> implements TaskImpl.Listener<T> {
    private final Executor executor;

    private final OnSuccessListener<T> listener;

    public SuccessListenerWrapper(Executor executor, OnSuccessListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<T> task) {
        if (task.isSuccessful()) {
            executor.execute(() -> listener.onSuccess(task.getResult()));
        }
    }
}
