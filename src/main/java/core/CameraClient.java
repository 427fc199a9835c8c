/*
 * Wraps the CameraDetails it was built with and hands them back; it has no equals, so
 * SharedResource tracks clients by identity.
 */
package core;

import capture.CameraDetails;

public final class CameraClient {
    private final CameraDetails details;

    public CameraClient(CameraDetails details) {
        this.details = details;
    }

    public CameraDetails getDetails() {
        return details;
    }
}
