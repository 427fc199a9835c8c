/*
 * Holds the in-flight CaptureCallbacks in a plain ArrayList, with no locking of its own.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

public final class CaptureQueue {
    // The callbacks still in flight.
    public final List<CaptureCallback> callbacks = new ArrayList<>();
}
