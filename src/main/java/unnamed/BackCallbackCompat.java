/*
 * Static helpers for back navigation: fetch an activity's back-invoked dispatcher, wrap an
 * OnBackPressedAction in a BackCallbackAdapter and register it, then unregister it later. The
 * dispatcher is passed as Object and cast, so callers must pass an OnBackInvokedDispatcher.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackCompat {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity act) {
        return act.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, OnBackPressedAction callback) {
        Objects.requireNonNull(callback);
        BackCallbackAdapter compatCallback = new BackCallbackAdapter(0, callback);
        BackDispatcherApi.registerCallback((OnBackInvokedDispatcher) dispatcher,
                compatCallback);
        // Callers keep this returned adapter and hand it back to unregisterBackCallback.
        return compatCallback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback compatCallback = BackDispatcherApi.asCallback(callback);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(compatCallback);
    }
}
