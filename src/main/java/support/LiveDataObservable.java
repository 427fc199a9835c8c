/*
 * Bundles a d0_2 with plain lists of e0_2 observers and StateListeners. Each detach method removes
 * the first entry equal to its argument, and nothing here locks the lists.
 */
package support;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;

import core.StateListener;

import java.util.ArrayList;
import java.util.List;

// The camera's state source.
public final class LiveDataObservable {
    public final d0_2 liveData = new d0_2();
    public final List<e0_2> observers = new ArrayList<>();
    public final List<StateListener> listeners = new ArrayList<>();

    public void detachObserver(e0_2 observer) {
        observers.remove(observer);
    }

    public void detachListener(StateListener listener) {
        listeners.remove(listener);
    }
}
