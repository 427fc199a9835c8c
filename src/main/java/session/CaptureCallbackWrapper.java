/*
 * Holds a camera2 CameraCaptureSession.CaptureCallback as a final delegate set once at
 * construction.
 */
package session;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackWrapper {
    public final CameraCaptureSession.CaptureCallback delegate;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback delegate) {
        this.delegate = delegate;
    }
}
