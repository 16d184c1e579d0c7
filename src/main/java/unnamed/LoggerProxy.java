/*
 * Forwards each of its three qp0 methods to the qp0 currently held in delegate. The reference is
 * read on every call, so a new value set into it applies from the next call.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class LoggerProxy extends qp0 {

    public static final LoggerProxy DEFAULT = new LoggerProxy(rp0.a);
    public final AtomicReference delegate;

    public LoggerProxy(qp0 delegate) {
        this.delegate = new AtomicReference<>(delegate);
    }

    @Override
    public final void a(String logMessage, Level logLevel, boolean sendMessage) {
        ((qp0) this.delegate.get()).a(logMessage, logLevel, sendMessage);
    }

    @Override
    public final wp0 b() {
        return ((qp0) this.delegate.get()).b();
    }

    @Override
    public final kg c() {
        return ((qp0) this.delegate.get()).c();
    }
}
