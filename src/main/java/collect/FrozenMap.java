/*
 * Builds an insertion-ordered map from a flat array of alternating keys and values. keySet returns
 * a FrozenList copy of the keys in that order.
 */
package collect;

import java.util.LinkedHashMap;

// An insertion-ordered map.
public final class FrozenMap {
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();

    // Takes size pairs from keysAndValues, each key followed by its value.
    public static FrozenMap create(int size, Object[] keysAndValues, Object unused) {
        FrozenMap map = new FrozenMap();
        // Reads pairs as [k0, v0, k1, v1, ...]; size 1 with {"Range", r} maps Range to r. A
        // repeated key keeps its first position but takes the later value. A size above half the
        // array length throws.
        for (int i = 0; i < size; i++) {
            map.entries.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return map;
    }

    public FrozenList<Object> keySet() {
        return FrozenList.copyFrom(entries.keySet());
    }

    public Object get(Object key) {
        return entries.get(key);
    }
}
