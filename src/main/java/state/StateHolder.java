/*
 * Keeps only the value of the most recent StateUpdate, replacing the previous one.
 */
package state;

public final class StateHolder {
    public Object state;

    public void update(StateUpdate update) {
        state = update.value;
    }
}
