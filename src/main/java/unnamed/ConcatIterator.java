/*
 * Iterates two sources in sequence and wraps every element in a wv0. Nothing comes from the second
 * source until the first reports no more elements.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ConcatIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;

    public ConcatIterator(rr0 source, Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean hasNext() {
        return this.first.hasNext() || this.second.hasNext();
    }

    //Yields the first iterator's integers as strings, then the second iterator's strings
    @Override
    public final Object next() {
        Iterator it = this.first;
        if (it.hasNext()) {
            // Elements of the first iterator must be Integers, or the cast throws
            // ClassCastException.
            return new wv0(((Integer) it.next()).toString());
        }
        Iterator it2 = this.second;
        if (it2.hasNext()) {
            return new wv0((String) it2.next());
        }
        // Reached only when both sources are drained.
        throw new NoSuchElementException();
    }
}
