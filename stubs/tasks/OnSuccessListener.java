package tasks;

/**
 * Stand-in for the HMS tasks library (not served): told the result of a task that succeeded.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
