/*
 * Receives PlaybackEvents through a single handleEvent method.
 */
package playback;

import common.PlaybackEvent;

public interface PlaybackHandler {
    void handleEvent(PlaybackEvent event);
}
