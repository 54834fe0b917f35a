package container;

import android.util.SparseArray;

/** Keeps the items added to it, in the order they came. */
public class SparseContainer {
    public SparseArray<Object> items;

    public SparseContainer(int capacity) {
        items = new SparseArray<>(capacity);
    }

    public final SparseContainer add(Object item) {
        // Keys run 0, 1, 2 in order, so size() is always the next free key and each add appends.
        items.put(items.size(), item);
        return this;
    }
}
