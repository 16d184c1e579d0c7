/*
 * Holds a shared ObjectPool built with 11 and an item list that clearing expects to be empty. On
 * clear, a non-empty list reaches StateErrors.fail, and an empty one has its size set to 0.
 */
package unnamed;

public class PoolHolder extends ResettableBase {
    public static final ObjectPool POOL = new ObjectPool(11);

    public final ObjectList items = new ObjectList();

    @Override
    public final void onCleared() {
        ObjectList objectList = this.items;
        int size = objectList.size;
        Object[] itemsArray = objectList.values;
        if (size > 0) {
            // null-checks the first entry, then fails
            itemsArray[0].getClass();
            StateErrors.fail();
        } else {
            for (int i = 0; i < size; i++) {
                itemsArray[i] = null;
            }
            objectList.size = 0;
        }
    }

}
