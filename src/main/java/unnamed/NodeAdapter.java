/*
 * Wraps a DataSource by handing it to DelegatingBase, and adds nothing else.
 */
package unnamed;

public final class NodeAdapter extends DelegatingBase {
    public NodeAdapter(DataSource builder) {
        super(builder);
    }
}
