/*
 * Pairs an Executor with an ImageSavedListener; both are final and set once in the constructor,
 * with no null checks.
 */
package app.tasks;

import capture.ImageSavedListener;

import java.util.concurrent.Executor;

public final class CaptureRequest {
    public final Executor executor;
    public final ImageSavedListener callback;

    public CaptureRequest(Executor executor, ImageSavedListener callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
