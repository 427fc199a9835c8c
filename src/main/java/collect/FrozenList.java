/*
 * Base of the read-only lists: AbstractList makes add, set and remove throw
 * UnsupportedOperationException, so subclasses supply only get and size.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;

// An unmodifiable list.
public abstract class FrozenList<E> extends AbstractList<E> {
    public static <E> FrozenList<E> copyFrom(Collection<? extends E> items) {
        return new ArrayFrozenList<>(items.toArray());
    }

    public Iterator<E> frozenIterator() {
        return iterator();
    }
}
