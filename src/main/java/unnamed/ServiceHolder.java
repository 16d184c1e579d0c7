/*
 * An Action that only keeps the ServiceRef it was given.
 */
package unnamed;

public final class ServiceHolder extends Action {
    public final ServiceRef delegate;

    public ServiceHolder(ServiceRef holder) {
        this.delegate = holder;
    }
}
