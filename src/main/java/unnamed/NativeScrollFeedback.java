/*
 * Adapts the platform ScrollFeedbackProvider to the ScrollFeedbackListener interface. The
 * constructor creates one provider for the given NestedScrollView, and both callbacks pass their
 * arguments to it unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class NativeScrollFeedback implements ScrollFeedbackListener {
    public final ScrollFeedbackProvider provider;

    public NativeScrollFeedback(final NestedScrollView nestedScrollView) {
        this.provider = ScrollFeedbackProvider.createProvider(nestedScrollView);
    }

    @Override
    public final void onScrollLimit(final int inputDeviceId, final int source, final int axis, final boolean isStart) {
        this.provider.onScrollLimit(inputDeviceId, source, axis, isStart);
    }

    @Override
    public final void onScrollProgress(final int inputDeviceId, final int source, final int axis, final int deltaInPixels) {
        this.provider.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
    }
}
