/*
 * Implements CameraDetails by returning the LiveDataObservable given at construction, so every
 * caller shares the same state source instance.
 */
package core;

import capture.CameraDetails;

import support.LiveDataObservable;

public final class InternalCameraDetails implements CameraDetails {
    private final LiveDataObservable stateSource;

    public InternalCameraDetails(LiveDataObservable stateSource) {
        this.stateSource = stateSource;
    }

    @Override
    public LiveDataObservable stateSource() {
        return stateSource;
    }
}
