/*
 * Looks up a header name's FrozenList of values. An unknown name yields the shared empty list
 * instead of null, so callers can test isEmpty.
 */
package collect;

public final class MultiValueMap {
    // From a name to the FrozenList of its values.
    public final FrozenMap entries;

    public MultiValueMap(FrozenMap entries) {
        this.entries = entries;
    }

    public FrozenList valuesFor(String name) {
        FrozenList values = (FrozenList) entries.get(name);
        return values == null ? ArrayFrozenList.EMPTY : values;
    }
}
