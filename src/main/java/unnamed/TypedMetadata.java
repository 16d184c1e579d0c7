/*
 * Small metadata map that stores keys and values alternately in one array, with count as the
 * number of pairs. Lookups scan linearly. put appends a new pair for a multi-valued or unseen key,
 * and overwrites the value of an existing single-valued key.
 */
package unnamed;

import java.util.Arrays;

public final class TypedMetadata extends MetadataBase {
    public Object[] entries;
    public int count;
    @Override
    public final Object get(LogMetadataKey key) {
        int i = indexOf(key);
        if (i != -1) {
            Object obj = this.entries[(i * 2) + 1];
            // The value is cast to the key's valueClass, so a stored value of another type throws
            // ClassCastException here.
            return key.valueClass.cast(obj);
        }
        return null;
    }
    public final void put(LogMetadataKey key, Object t) {
        int indexOf;
        if (key.multiValued || (indexOf = indexOf(key)) == -1) {
            int i = this.count + 1;
            Object[] objArr = this.entries;
            int length = objArr.length;
            // A new pair needs 2*(count+1) slots, and doubling once is enough if entries starts
            // with at least one slot. Example: count 3 with length 6 needs 8, so the array grows
            // to 12 and the pair lands at 6 and 7.
            if (i + i > length) {
                objArr = Arrays.copyOf(objArr, (length * 2));
                this.entries = objArr;
            }
            int i2 = this.count;
            int i3 = i2 + i2;
            objArr[i3] = key;
            objArr[i3 + 1] = t;
            this.count = i2 + 1;
        } else {
            this.entries[(indexOf * 2) + 1] = t;
        }
    }
    public final int indexOf(LogMetadataKey key) {
        for (int i = 0; i < this.count; i++) {
            // Returns the first match, so for a multi-valued key only its earliest pair is found.
            if (this.entries[i + i].equals(key)) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Metadata{");
        for (int i = 0; i < this.count; i++) {
            stringBuilder.append(" '");
            stringBuilder.append(keyAt(i));
            stringBuilder.append("': ");
            stringBuilder.append(valueAt(i));
        }
        stringBuilder.append(" }");
        return stringBuilder.toString();
    }
    @Override
    public final int getSize() {
        return this.count;
    }
    @Override
    public final LogMetadataKey keyAt(int index) {
        // Only the upper bound is checked here; a negative index fails in the array access.
        if (index >= this.count) {
            throw new IndexOutOfBoundsException();
        }
        return (LogMetadataKey) this.entries[index + index];
    }
    @Override
    public final Object valueAt(int index) {
        if (index >= this.count) {
            throw new IndexOutOfBoundsException();
        }
        return this.entries[(index * 2) + 1];
    }
}
