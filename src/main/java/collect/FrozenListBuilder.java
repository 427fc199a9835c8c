package collect;

import java.util.ArrayList;

/**
 * Collects items in an ArrayList and freezes them into an ArrayFrozenList. build can be called
 * again, and each call copies the current items.
 */
public final class FrozenListBuilder<E> {
    private final ArrayList<E> items;

    public FrozenListBuilder(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void add(E item) {
        items.add(item);
    }

    public ArrayFrozenList<E> build() {
        return new ArrayFrozenList<>(items.toArray());
    }
}
