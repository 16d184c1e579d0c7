/*
 * Lazy iterator over the pieces of a string split at single separator characters. It trims each
 * piece with the configured matcher, can drop empty pieces and stops splitting after a piece
 * limit. hasNext computes the next piece and caches it in next; next() hands it out and clears it,
 * so each piece is computed once. Example, with separator ',', a trimmer matching spaces and
 * omitEmptyStrings on: "a, ,b" gives "a" and "b", because the middle piece trims to empty.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplittingIterator implements Iterator {
    public final SplitterBase splitter;
    public final boolean omitEmptyStrings;
    /**
     * Codes set here: 1 after a piece is cached, 2 when the next piece must be computed, 3 at the
     * end, 4 while computing.
     */
    public int state;
    /**
     * Start of the text not yet searched, or -1 once the last piece has been taken.
     */
    public int offset;
    /**
     * Remaining piece allowance; at 1, the current piece runs to the end of the sequence.
     */
    public int limit;
    public String next;
    public final CharMatcherBase trimmer;
    public final String sequence;
    public SplittingIterator(SplitterBase loop, SplitterConfig commonSplitter, String str) {
        SplitterBase splitter = loop;
        this.splitter = splitter;
        this.state = 2;
        this.offset = 0;
        this.trimmer = (CharMatcherBase) commonSplitter.trimmer;
        this.omitEmptyStrings = commonSplitter.omitEmptyStrings;
        this.limit = commonSplitter.limit;
        this.sequence = str;
    }
    @Override
    public final boolean hasNext() {
        int i = this.state;
        // A reentrant call during computation finds state 4 and throws IllegalStateException.
        if (i == 4) throw new IllegalStateException();
        switch (ExceptionUtil.kindOf(i)) {
            case 0: return true;
            case 2: return false;
            default:
                this.state = 4;
                int i2 = this.offset;
                String result;
                while (true) {
                    int i3 = this.offset;
                    if (i3 == -1) {
                        this.state = 3;
                        result = null;
                        break;
                    }
                    SeparatorMatcher separator = (SeparatorMatcher) this.splitter.matcher;
                    int length = this.sequence.length();
                    IndexChecks.checkPositionIndex(i3, length);
                    // find the next separator at or after i3
                    while (true) {
                        if (i3 >= length) {
                            i3 = -1;
                            break;
                        }
                        if (separator.matches(this.sequence.charAt(i3))) {
                            break;
                        }
                        i3++;
                    }
                    int end;
                    // With no separator left, this piece runs to the end, and offset -1 ends
                    // iteration on the next call.
                    if (i3 == -1) {
                        end = this.sequence.length();
                        this.offset = -1;
                    } else {
                        this.offset = i3 + 1;
                        end = i3;
                    }
                    int i5 = this.offset;
                    if (i5 == i2) {
                        this.offset = i5 + 1;
                        if (this.offset > this.sequence.length()) {
                            this.offset = -1;
                        }
                    } else {
                        int i6 = i2;
                        int i7 = end;
                        while (i6 < end && this.trimmer.matches(this.sequence.charAt(i6))) {
                            i6++;
                        }
                        while (i7 > i6 && this.trimmer.matches(this.sequence.charAt(i7 - 1))) {
                            i7--;
                        }
                        // Pieces that trim to empty are skipped only when omitEmptyStrings is set,
                        // and the search then resumes from the new offset.
                        if (!this.omitEmptyStrings || i6 != i7) {
                            int i8 = this.limit;
                            // Example with limit 2 on "a,b,c": the first piece "a" leaves the
                            // limit at 1, so the second piece is "b,c", trimmed again at its end.
                            if (i8 == 1) {
                                i7 = this.sequence.length();
                                this.offset = -1;
                                while (i7 > i6 && this.trimmer.matches(this.sequence.charAt(i7 - 1))) {
                                    i7--;
                                }
                            } else {
                                this.limit = i8 - 1;
                            }
                            result = this.sequence.subSequence(i6, i7).toString();
                            break;
                        }
                        i2 = this.offset;
                    }
                }
                this.next = result;
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
        }
    }
    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        // Setting the state back to 2 makes the next hasNext call compute a fresh piece.
        this.state = 2;
        Object obj = this.next;
        this.next = null;
        return obj;
    }
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
