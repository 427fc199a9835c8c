/*
 * Ties an integer request id to its CaptureCallback; both fields are final and set at
 * construction.
 */
package app.tasks;

public final class ProcessingRequest {
    public final int requestId;
    public final CaptureCallback callback;

    public ProcessingRequest(int requestId, CaptureCallback callback) {
        this.requestId = requestId;
        this.callback = callback;
    }
}
