/*
 * Final holder of a single value object set at construction.
 */
package core;

public final class ObservedValue {
    public final Object value;

    public ObservedValue(Object value) {
        this.value = value;
    }
}
