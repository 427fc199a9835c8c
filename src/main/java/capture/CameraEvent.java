/*
 * An empty final class with no fields or behavior.
 */
package capture;

public final class CameraEvent {
}
