/*
 * Future that forwards waiting, listeners and status to an inner CompleterFuture while holding its
 * resolver only weakly. When a cancel succeeds and the resolver still exists, its tag and
 * completer are cleared and its future is set to null, which drops the resolver's links.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CompleterHolder implements NotifyingFuture {
  public final CompleterFuture delegate;

  public final WeakReference resolverRef;

  public CompleterHolder(FutureCompleterRef resolver) {
    delegate = new CompleterFuture(this);
    // The weak reference lets the resolver be collected even while this future is still
    // referenced.
    resolverRef = new WeakReference<>(resolver);
  }

  @Override
  public void addListener(Runnable listener, Executor executor) {
    delegate.addListener(listener, executor);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // The resolver is read before cancelling, so it stays strongly reachable through the cleanup
    // that follows.
    final FutureCompleterRef resolver = (FutureCompleterRef) (resolverRef.get());
    final boolean result = delegate.cancel(mayInterruptIfRunning);
    if (result && resolver != null) {
      resolver.tag = null;
      resolver.completer = null;
      resolver.future.set(null);
    }
    return result;
  }

  @Override
  public Object get() throws InterruptedException {
    return delegate.get();
  }

  @Override
  public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
    return delegate.get(timeout, unit);
  }

  @Override
  public boolean isCancelled() {
    return delegate.value instanceof OperationResult;
  }

  @Override
  public boolean isDone() {
    return delegate.isDone();
  }

  @Override
  public String toString() {
    return delegate.toString();
  }
}
