/* Stand-in for AndEngine's GenericPool: hands out recycled items before allocating new ones. */
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
    private final ArrayList<T> available = new ArrayList<>();

    protected abstract T onAllocatePoolItem();

    protected void onHandleObtainItem(T item) {
    }

    protected void onHandleRecycleItem(T item) {
    }

    public synchronized T obtainPoolItem() {
        T item = available.isEmpty() ? onAllocatePoolItem() : available.remove(available.size() - 1);
        onHandleObtainItem(item);
        return item;
    }

    /**
     * Null is not checked here; AndEngine's pool throws IllegalArgumentException when recycling
     * null.
     */
    public synchronized void recyclePoolItem(T item) {
        onHandleRecycleItem(item);
        available.add(item);
    }
}
