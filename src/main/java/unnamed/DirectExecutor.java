package unnamed;

import java.util.concurrent.Executor;

/**
 * Executor that runs a task in the current thread.
 */
public final class DirectExecutor implements Executor {
    /**
     * Runs the task synchronously on the calling thread before returning, so exceptions reach the
     * caller.
     */
    @Override
    public final void execute(Runnable r) {
        r.run();
    }
}
