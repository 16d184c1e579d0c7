/*
 * On garbage collection, fails the linked future with a FutureFailure naming the tag if that
 * future is not done yet. Unless done is set, it also clears the completer holder by setting it to
 * null.
 */
package unnamed;

public final class FutureCompleterRef {
    public Object tag;
    public ResultFuture future;
    public CompleterHolder completer;
    public boolean done;

    @Override
    public final void finalize() {
        ResultFuture resolver = this.future;
        if (resolver != null) {
            DebugFlags delegate = resolver.delegate;
            if (!delegate.isDone()) {
                delegate.setException(new FutureFailure("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + tag, 2));
            }
        }

        if (!done) {
            DebugFlags futures = this.completer;
            if (futures != null) {
                futures.set(null);
            }
        }
    }
}
