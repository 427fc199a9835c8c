/*
 * Receives a session's errors, and the playback start position with its tracks.
 */
package listeners;

import collect.FrozenList;

public interface SessionListener {
    void onSessionError(String message, Throwable error);

    void onPlaybackStarted(long startUs, FrozenList tracks);
}
