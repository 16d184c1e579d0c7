package unnamed;

/**
 * Holds the outcome of an operation together with the error that caused it, if any.
 */
public final class OperationResult {

    /**
     * Defines the bearing operation result state.
     */
    public final boolean succeeded;
    public final Throwable error;

    /**
     * Shared operation result instances without an error; both stay null while the flag is set.
     */
    public static OperationResult FAILURE;
    public static OperationResult SUCCESS;

    static {
        // When the debug flag is set, both shared results stay null, so callers must not rely on
        // them in that mode.
        if (DebugFlags.enabled) {
            FAILURE = null;
            SUCCESS = null;
        }else{
            // Neither shared instance carries an error; results that need one are built with the
            // constructor.
            FAILURE = new OperationResult(false,null);
            SUCCESS = new OperationResult(true,null);
        }
    }

    /**
     * Instantiates a new operation result instance using the given data.
     *
     * @param succeeded The boolean value indicating whether the operation succeeded.
     * @param error The {@link Throwable} object indicating the error that occurred.
     */
    public OperationResult(boolean succeeded, Throwable error) {
        this.succeeded = succeeded;
        this.error = error;
    }
}
