/*
 * Carries one activity lifecycle event to the measurement services' event listener. The
 * constructor passes the owner's services to LifecycleDispatcher with true, and it stores the
 * activity and a mode. dispatch later reads eventListener from those services and checks it is
 * present. It turns the activity into ActivityAttributionInfo and calls the listener method that
 * mode selects, passing the eventTime held by the base.
 */
package unnamed;

import android.app.Activity;

/**
 * Forwards an {@link Activity} lifecycle event to the {@link ActivityEventListener}.
 */
public final class LifecycleTask extends LifecycleDispatcher {
    public final Activity activity;
    public final ActivityOwner owner;
    /**
     * 0 started, 1 resumed, 2 paused, 3 stopped; any other value, negatives included, reports
     * destroyed.
     */
    public final int mode;

    public LifecycleTask(ActivityOwner owner, Activity activity, int mode) {
        // owner.services must be a MeasurementServices, or this cast throws ClassCastException.
        super((MeasurementServices) owner.services, true);
        this.mode = mode;
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public final void dispatch() {
        switch (this.mode) {
        case 0 : {
            // Services and their listener are read at dispatch time, not at construction, so the
            // listener set at that moment gets the event.
            Object o = this.owner.services;
            ActivityEventListener listener = ((MeasurementServices)o).eventListener;
            // Checks the listener before the activity is converted, so a missing listener stops
            // the dispatch first.
            Checks.checkNotNull(listener);
            Activity activity = ((LifecycleTask) this).activity;
            ActivityAttributionInfo activityInfo = ActivityInfoUtil.fromActivity(activity);
            listener.onActivityStartedByScionActivityInfo(activityInfo, ((LifecycleTask) this).eventTime);
            return;
        }
        case 1 : {
            Object o = this.owner.services;
            ActivityEventListener listener = ((MeasurementServices)o).eventListener;
            Checks.checkNotNull(listener);
            Activity activity = ((LifecycleTask) this).activity;
            ActivityAttributionInfo activityInfo = ActivityInfoUtil.fromActivity(activity);
            listener.onActivityResumedByScionActivityInfo(activityInfo, ((LifecycleTask) this).eventTime);
            return;
        }
        case 2 : {
            Object o = this.owner.services;
            ActivityEventListener listener = ((MeasurementServices)o).eventListener;
            Checks.checkNotNull(listener);
            Activity activity = ((LifecycleTask) this).activity;
            ActivityAttributionInfo activityInfo = ActivityInfoUtil.fromActivity(activity);
            listener.onActivityPausedByScionActivityInfo(activityInfo, ((LifecycleTask) this).eventTime);
            return;
        }
        case 3 : {
            Object o = this.owner.services;
            ActivityEventListener listener = ((MeasurementServices)o).eventListener;
            Checks.checkNotNull(listener);
            Activity activity = ((LifecycleTask) this).activity;
            ActivityAttributionInfo activityInfo = ActivityInfoUtil.fromActivity(activity);
            listener.onActivityStoppedByScionActivityInfo(activityInfo, ((LifecycleTask) this).eventTime);
            return;
        }
        // Reached for every mode outside 0 to 3, for example 4 or -1.
        default: {
            Object o = this.owner.services;
            ActivityEventListener listener = ((MeasurementServices)o).eventListener;
            Checks.checkNotNull(listener);
            Activity activity = ((LifecycleTask) this).activity;
            ActivityAttributionInfo activityInfo = ActivityInfoUtil.fromActivity(activity);
            listener.onActivityDestroyedByScionActivityInfo(activityInfo, ((LifecycleTask) this).eventTime);
        }
        }
    }
}
