/*
 * Holds a count fixed at zero; setMetadata is private with an empty body.
 */
package unnamed;

public final class ZeroCounter {
    public final int count;

    public ZeroCounter() {
        count = 0;
    }

    private final void setMetadata(LogMetadataKey key, Object value, MetadataValidator validator) {
    }
}
