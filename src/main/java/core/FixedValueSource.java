/*
 * Holds one ObservedValue, fixed at construction.
 */
package core;

public final class FixedValueSource {
    public final ObservedValue holder;

    public FixedValueSource(ObservedValue holder) {
        this.holder = holder;
    }
}
