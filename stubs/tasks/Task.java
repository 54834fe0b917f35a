package tasks;

/**
 * Stand-in for the HMS tasks library (not served): the result of an asynchronous job. The one
 * implementation is taskimpl.TaskImpl.
 */
public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
