package unnamed;

/**
 * Holds up to ten wt slots, indexed through n7.j from single-bit masks, and forwards them to edge
 * callbacks.
 */
public abstract class BaseDispatcher {

    public final xm0 resolver;

    public BaseDispatcher() {
        this(new xm0());
    }

    public BaseDispatcher(xm0 resolver) {
        this.resolver = resolver;
    }

    public wt[] handlers;

    /**
     * Combines the first two registered values (falling back to the resolver's values)
     * and forwards the registered values to their handler methods.
     */
    public final void dispatch() {

        wt[] handlers = this.handlers;
        if (handlers != null) {
            // Assumes slots 0 and 1 exist. register always allocates ten slots, so these reads are
            // in range.
            wt start1 = handlers[0];
            wt start2 = handlers[1];
            xm0 resolver = this.resolver;
            // Empty start slots fall back to the resolver's values for 2 and 1 before they are
            // combined.
            if (start2 == null) {
                start2 = resolver.a.f(2);
            }
            if (start1 == null) {
                start1 = resolver.a.f(1);
            }
            onStartEdge(wt.a(start1, start2));
            wt bottom = handlers[n7.j(16)];
            if (bottom != null) {
                onBottomEdge(bottom);
            }
            wt top = handlers[n7.j(32)];
            if (top != null) {
                onTopEdge(top);
            }
            wt end = handlers[n7.j(64)];
            if (end != null) {
                onEndEdge(end);
            }
        }
    }

    /**
     * Register a {@link wt} for every bit set in the given mask.
     *
     * @param mask    bit-mask of the slots to set
     * @param handler the value to store
     */
    public void register(int mask, wt handler) {
        if (handlers == null) {
            handlers = new wt[10];
        }
        // Visits each of the ten bits from 1 to 512. A later registration overwrites earlier
        // values in the same slots.
        for (int i = 1; i <= 512; i <<= 1) {
            if ((mask & i) != 0) {
                handlers[n7.j(i)] = handler;
            }
        }
    }

    public abstract void onStartEdge(wt start);

    public void onBottomEdge(wt bottom) {
    }

    public void onEndEdge(wt end) {
    }

    public void onTopEdge(wt top) {
    }

    public abstract void onEdge(wt edge);

    public abstract xm0 getResolver();
}
