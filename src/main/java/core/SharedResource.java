/*
 * Tracks the CameraClients using a resource in a HashSet, with a separate lock object. Clients
 * match by identity.
 */
package core;

import concurrent.ResultCompleter;

import java.util.HashSet;
import java.util.Set;

public final class SharedResource {
    public final Object lock = new Object();
    public final Set<CameraClient> users = new HashSet<>();
    // Both set while a release waits for the last user.
    public ResultCompleter<Void> releaseCompleter;
    public ResultCompleter<Void> releaseFuture;
}
