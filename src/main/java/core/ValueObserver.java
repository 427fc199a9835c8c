/*
 * Callback that receives each new value as an untyped Object.
 */
package core;

public interface ValueObserver {
    void onValue(Object value);
}
