/*
 * Reacts to RTSP responses for the StreamSession held as owner. DESCRIBE results queue each SDP
 * control as a track URI and start SETUP. PAUSE results mark the session ready and replay any
 * pending seek.
 */
package callback;

import java.util.List;

import rtsp.MessageUtil;
import rtsp.StreamSession;

// A session's message listener (owner the StreamSession), or a DESCRIBE response (owner the Headers, value the SDP's controls).
public final class ListenerBundle {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ListenerBundle(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    public void onDescribeResponse(ListenerBundle response) {
        StreamSession session = (StreamSession) owner;
        // Each control is resolved against the session URI: an absolute one is kept as is, and a
        // relative one is appended to the session URI.
        for (Object control : (List) response.value) {
            session.tracks.add(MessageUtil.resolve(session.uri, (String) control));
        }
        // When no track is queued, the session reports an error and sends nothing.
        if (session.tracks.isEmpty()) {
            session.sessionListener.onSessionError("No playable track.", null);
            return;
        }
        // Sends SETUP for each queued track in turn, then PLAY from 0 once the queue is empty.
        session.setupNextTrack();
    }

    public void onPauseResponse() {
        StreamSession session = (StreamSession) owner;
        session.state = 1;
        // PLAY is sent only when pendingSeekPositionUs differs from its initial value, and it
        // starts at that position.
        if (session.pendingSeekPositionUs != -9223372036854775807L) {
            session.play(session.pendingSeekPositionUs);
        }
    }
}
