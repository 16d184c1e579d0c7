/*
 * Abstract base class that implements SourceInterface and declares no members of its own.
 */
package unnamed;

public abstract class AbstractSourceBase implements SourceInterface {
}
