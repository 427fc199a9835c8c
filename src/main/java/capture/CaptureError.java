/*
 * Checked exception that carries only a message, passed to ImageSavedListener.onError.
 */
package capture;

public class CaptureError extends Exception {
    public CaptureError(String message) {
        super(message);
    }
}
