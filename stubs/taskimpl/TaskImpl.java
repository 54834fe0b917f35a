package taskimpl;

import java.util.ArrayList;
import java.util.List;

import tasks.Task;

/**
 * Stand-in for the HMS tasks library (not served): a task that the job completes once with
 * setResult or setException; listeners added before or after are told once it is complete.
 */
public class TaskImpl<T> extends Task<T> {
    private final List<Listener<T>> listeners = new ArrayList<>();

    private boolean complete;

    private T result;

    private Exception exception;

    public void setResult(T value) {
        complete(value, null);
    }

    public void setException(Exception e) {
        complete(null, e);
    }

    private void complete(T value, Exception e) {
        List<Listener<T>> toTell;
        synchronized (this) {
            result = value;
            exception = e;
            complete = true;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Listener<T> listener : toTell) {
            listener.onComplete(this);
        }
    }

    public void addListener(Listener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(this);
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized T getResult() {
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    /** Told when the task is complete, whichever way it ended. */
    public interface Listener<T> {
        void onComplete(Task<T> task);
    }
}
