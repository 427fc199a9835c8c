/*
 * Pairs a CaptureRequest with an aborted flag and two futures that the owner completes: one when
 * the image is captured, one when the request ends.
 */
package app.tasks;

import concurrent.ResultCompleter;

public final class CaptureCallback {
    public final CaptureRequest request;
    public boolean aborted;
    // Done once the image is captured.
    public final ResultCompleter<Void> captureFuture = new ResultCompleter<>();
    // Done once the request is finished.
    public final ResultCompleter<Void> completeFuture = new ResultCompleter<>();

    public CaptureCallback(CaptureRequest request) {
        this.request = request;
    }

    /**
     * Completes completeFuture with null; a second call leaves the already completed future
     * unchanged.
     */
    public void markComplete() {
        completeFuture.complete(null);
    }
}
