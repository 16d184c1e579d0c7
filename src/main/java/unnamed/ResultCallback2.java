/*
 * Delivers one result according to type. Type 0 passes the no to the ts target, substituting
 * no(-3) for null. Any other type uses target as a String key into oo.d and passes the result to
 * each callback listed there.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultCallback2 implements oe {
    public final int type;
    public final Object target;

    public ResultCallback2(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                no result = (no) obj;
                if (result == null) {
                    result = new no(-3);
                }
                ((ts) this.target).s(result);
                return;
            default:
                no received = (no) obj;
                ArrayList list;
                synchronized (oo.c) {
                    nb0 pending = oo.d;
                    list = (ArrayList) pending.get((String) this.target);
                    if (list == null) {
                        return;
                    }
                    // Removing the list while holding oo.c lets only one caller take it, so each
                    // list is delivered at most once.
                    pending.remove((String) this.target);
                }
                //Notify the waiting callbacks outside the lock
                for (int i = 0; i < list.size(); i++) {
                    ((oe) list.get(i)).accept(received);
                }
                return;
        }
    }
}
