/*
 * Wraps a platform WindowInsets and exposes its stable insets as a WindowInsetValues. The value is
 * built lazily on first request unless one was set explicitly. The consume methods return new
 * wrappers around the platform's consumed insets, and isConsumed passes straight through.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsStableImpl extends WindowInsetsBaseImpl {
    public WindowInsetValues stableInsets = null;
    public WindowInsetsStableImpl(WindowInsetsWrapper insets,
                           WindowInsets windowInsets) {
        super(insets, windowInsets);
    }



    @Override
    public void setStableInsets(WindowInsetValues stableInsets) {
        this.stableInsets = stableInsets;
    }

    @Override
    public final WindowInsetValues getStableInsets() {
        // The cache is built once from the platform's left, top, right and bottom stable insets,
        // in that order. A value set through setStableInsets takes precedence, and setting null
        // makes the next call rebuild it.
        if (stableInsets == null) {
            stableInsets = WindowInsetValues.of(platformInsets.getStableInsetLeft(),
                    platformInsets.getStableInsetTop(), platformInsets.getStableInsetRight(),
                    platformInsets.getStableInsetBottom());
        }
        return stableInsets;
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        // Each consume call returns a new wrapper and leaves this object's cached stableInsets as
        // it was.
        return WindowInsetsWrapper.wrap(null, platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public WindowInsetsWrapper consumeStableInsets() {
        return WindowInsetsWrapper.wrap(null, platformInsets.consumeStableInsets());
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }
}
