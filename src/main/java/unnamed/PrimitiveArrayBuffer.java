/*
 * Append-only store of int-keyed floats, strings, ints and booleans. Each type keeps parallel key
 * and value arrays with its own count. Every add method grows both arrays of its type together and
 * writes the pair at the count. Entries therefore keep insertion order, and a repeated key is
 * appended again rather than replaced.
 */
package unnamed;

import java.util.Arrays;

public final class PrimitiveArrayBuffer {

    /**
     * Number of used slots in floatKeys and floatValues; the other three counts work the same way
     * for their own arrays.
     */
    public int floatCount;
    public int[] floatKeys;
    public float[] floatValues;
    public int stringCount;
    public int[] stringKeys;
    public String[] stringValues;
    public int intCount;
    public int[] intKeys;
    public int[] intValues;
    public int boolCount;
    public int[] boolKeys;
    public boolean[] boolValues;

    /**
     * Both arrays must start non-null with length at least one, since doubling an empty array
     * leaves it empty; only the key array's length is checked. Example: with count 4 and length 4,
     * both arrays grow to 8, the pair goes to index 4 and the count becomes 5.
     */
    public final void addFloat(int key, float value) {
        int count = floatCount;
        int[] keys = floatKeys;

        if (count >= keys.length) {
            this.floatKeys = Arrays.copyOf(keys, keys.length * 2);

            float[] values = this.floatValues;

            this.floatValues = Arrays.copyOf(values, values.length * 2);
        }

        floatKeys[floatCount] = key;

        float[] floats = this.floatValues;

        int count1 = this.floatCount;

        this.floatCount = count1 + 1;
        floats[count1] = value;
    }

    public final void addInt(int key, int value) {
        int count = this.intCount;
        int[] arr = this.intKeys;

        if (count >= arr.length) {
            this.intKeys = Arrays.copyOf(arr, arr.length * 2);

            int[] i1 = this.intValues;

            this.intValues = Arrays.copyOf(i1, i1.length * 2);
        }

        this.intKeys[this.intCount] = key;

        int[] i1 = this.intValues;

        int count1 = this.intCount;

        this.intCount = count1 + 1;
        i1[count1] = value;
    }

    public final void addBoolean(int key, boolean value) {
        int count = this.boolCount;
        int[] arr = this.boolKeys;

        if (count >= arr.length) {
            this.boolKeys = Arrays.copyOf(arr, arr.length * 2);

            boolean[] i1 = this.boolValues;

            this.boolValues = Arrays.copyOf(i1, i1.length * 2);
        }

        this.boolKeys[this.boolCount] = key;

        boolean[] flags = this.boolValues;

        int count1 = this.boolCount;

        this.boolCount = count1 + 1;
        flags[count1] = value;
    }

    /**
     * Takes the value before the key, unlike the other add methods.
     */
    public final void addString(String value, int key) {
        int count1 = this.stringCount;
        int[] i = this.stringKeys;

        if (count1 >= i.length) {
            this.stringKeys = Arrays.copyOf(i, i.length * 2);

            String[] values = this.stringValues;

            this.stringValues = Arrays.copyOf(values, values.length * 2);
        }

        this.stringKeys[this.stringCount] = key;

        String[] strings = this.stringValues;

        int idx = this.stringCount;

        this.stringCount = idx + 1;
        strings[idx] = value;
    }
}
