/*
 * Iterates in one of three ways chosen by type, with one position counter that starts at 0. Types
 * 0 and 1 walk a StringHolder's text, and any other type walks ProtoList items by index. hasNext
 * compares position with the length read at each call, so a source that changes in size mid-walk
 * is seen. next throws NoSuchElementException past the end.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Corresponding to
 * <ul>
 *     <li>0: index iterator over the text of a {@link StringHolder},</li>
 *     <li>1: character iterator over the text of a {@link StringHolder}, or</li>
 *     <li>other: element iterator over a {@link ProtoList}.</li>
 * </ul>
 */
public final class MultiIterator implements Iterator {
    public final int type;
    public final Object source;
    public int position;
    public MultiIterator(int type, Object source)
    {
        this.type = type;
        this.source = source;
        this.position = 0;
    }
    @Override
    public final boolean hasNext() {
        switch (this.type) {
        case 0: {
            String c = ((StringHolder)source).value;
            return this.position < c.length() ? true : false;
        }
        case 1: {
            String c = ((StringHolder)source).value;
            return this.position < c.length() ? true : false;
        }
        default: {
            ProtoList list = (ProtoList)source;
            return this.position < list.count() ? true : false;
        }
        }
    }
    @Override
    public final Object next() {
        switch (this.type) {
        case 0: {
            String c = ((StringHolder) source).value;
            if (this.position >= c.length()) {
                throw new NoSuchElementException();
            }
            int i = this.position;
            this.position += 1;
            // Yields the index, not the character: for text "ab" this gives StringHolders "0" then
            // "1".
            return new StringHolder(String.valueOf(i));
        }
        case 1: {
            String c = ((StringHolder) source).value;
            if (this.position >= c.length()) {
                throw new NoSuchElementException();
            }
            int i = this.position;
            this.position += 1;
            // For "ab" this gives "a" then "b"; charAt returns UTF-16 units, so a surrogate pair
            // comes out as two halves.
            return new StringHolder(String.valueOf(c.charAt(i)));
        }
        default: {
            ProtoList list = (ProtoList)source;
            if (this.position >= (list.count())) {
                // Only this branch names the index. The builder is sized at 21, the length of "Out
                // of bounds index: ", plus the index's digit count: position 3 gives 22 for "Out
                // of bounds index: 3".
                throw new NoSuchElementException(ExceptionUtil.concat(
                            new StringBuilder(21 + String.valueOf(this.position).length()), 
                            "Out of bounds index: ", 
                            this.position));
            }
            int i = this.position;
            this.position += 1;
            return list.itemAt(i);
        }
        }
    }
}
