package tasks;

/**
 * Stand-in for the HMS tasks library (not served): told the exception of a task that failed.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
