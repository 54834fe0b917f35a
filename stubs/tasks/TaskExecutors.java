package tasks;

import taskimpl.ExecutorHolder;

/**
 * Stand-in for the HMS tasks library (not served): the executors that run the listeners of tasks.
 */
public final class TaskExecutors {
    public static final TaskExecutors instance = new TaskExecutors();

    /** Runs listeners on the main thread, as the library's callbacks run. */
    public final ExecutorHolder.CallbackExecutor callbackExecutor = new ExecutorHolder.CallbackExecutor();
}
