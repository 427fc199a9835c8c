/*
 * Exposes a camera's LiveDataObservable state source through a single accessor.
 */
package capture;

import support.LiveDataObservable;

public interface CameraDetails {
    LiveDataObservable stateSource();
}
