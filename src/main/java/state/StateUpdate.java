/*
 * Final carrier of one state value for StateHolder.update.
 */
package state;

public final class StateUpdate {
    public final Object value;

    public StateUpdate(Object value) {
        this.value = value;
    }
}
