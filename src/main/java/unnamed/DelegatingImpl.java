/*
 * Concrete final subclass that only passes its DataSource to DelegatingBase.
 */
package unnamed;

public final class DelegatingImpl extends DelegatingBase {
    public DelegatingImpl(DataSource dataSource) {
        super(dataSource);
    }
}
