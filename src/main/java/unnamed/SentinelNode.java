/*
 * A node whose root flag is fixed in the constructor. After attaching to no parent, it reads its
 * own handle at AbstractNode's handle offset. If that handle is a ChildNodeHandle, it walks up
 * through owners. It stops with true at the first owner whose isRoot is true, or with false at the
 * first handle that is not a ChildNodeHandle.
 */
package unnamed;

import sun.misc.Unsafe;

public final class SentinelNode extends AbstractNode {
    public final boolean root;

    public SentinelNode() {
        super(true);
        attachParent(null);
        Unsafe unsafe = UnsafeAccess.unsafe;
        long offset = AbstractNode.handleOffset;
        // A volatile read, so a handle stored by another thread is seen.
        NodeHandle handle = (NodeHandle) unsafe.getObjectVolatile(this, offset);
        SyncNodeHolder rootOwner = handle instanceof ChildNodeHandle ? (ChildNodeHandle) handle : null;
        // walk up the chain of owners until one reports isRoot()
        boolean root = false;
        if (rootOwner != null) {
            AbstractNode previousRoot = rootOwner.getOwner();
            while (true) {
                if (previousRoot.isRoot()) {
                    root = true;
                    break;
                }
                NodeHandle nextHandle = (NodeHandle) UnsafeAccess.unsafe.getObjectVolatile(previousRoot, offset);
                rootOwner = nextHandle instanceof ChildNodeHandle ? (ChildNodeHandle) nextHandle : null;
                if (rootOwner == null) {
                    break;
                }
                previousRoot = rootOwner.getOwner();
            }
        }
        this.root = root;
    }

    @Override
    public final boolean isRoot()
    {
        return this.root;
    }
}
