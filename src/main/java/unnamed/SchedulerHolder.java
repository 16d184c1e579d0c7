/*
 * Pairs a js with a Looper. MAIN pairs a new js(6) with the main thread's looper when the class is
 * initialized.
 */
package unnamed;

import android.os.Looper;

/**
 * Holder for a scheduler and looper.
 */
public final class SchedulerHolder {
    public static final SchedulerHolder MAIN = new SchedulerHolder(new js(6), Looper.getMainLooper());
    public final js scheduler;
    public final Looper looper;

    public SchedulerHolder(js scheduler, Looper looper) {
        this.scheduler = scheduler;
        this.looper = looper;
    }
}
