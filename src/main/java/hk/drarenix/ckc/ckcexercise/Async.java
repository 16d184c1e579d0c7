package hk.drarenix.ckc.ckcexercise;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's doAsync off the main thread, then hands its result to doSync on the main thread.
 */
public class Async {

    public interface Task<T> {
        T doAsync();

        void doSync(T result);
    }

    /**
     * The handler is bound to the main looper, so execute may be called from any thread. If
     * doAsync throws, its thread ends and doSync never runs.
     */
    public static <T> void execute(final Task<T> task) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final T result = task.doAsync();
            mainHandler.post(() -> task.doSync(result));
        }).start();
    }

}
