/*
 * Drives the client side of one RTSP session: it holds the URI, connection, session id and auth
 * state, queues track URIs, sends SETUP for each in turn and then PLAY. Requests go through
 * messageSender, which numbers them, files them in pendingRequests by CSeq and writes them to
 * connection. Credentials come from the URI's user info.
 */
package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import androidx.datastore.preferences.protobuf.n_2;

import auth.AuthChallenge;
import auth.UserCredentials;

import collect.FrozenMap;

import java.util.ArrayDeque;
import java.util.Locale;

import listeners.SessionListener;

import support.MessageHolder;

public final class StreamSession {
    public Uri uri;
    public final String clientName;
    public final MessageWriter connection;
    /**
     * Owned by this session, so newRequest and sendRequest can read clientName, credentials,
     * authInfo and connection; CSeq numbering starts at 0.
     */
    public final MessageHolder messageSender = new MessageHolder(0, null, this);
    /**
     * Every request that sendRequest writes, keyed by its CSeq value.
     */
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    public final SessionListener sessionListener;
    public final SessionListener playbackListener;
    // -1 not started, 0 init, 1 ready, 2 playing.
    public int state = -1;
    public UserCredentials credentials;
    public AuthChallenge authInfo;
    public boolean authAttempted;
    public String sessionId;
    public long timeoutMs;
    public KeepAliveTask keepAlive;
    /**
     * While it keeps this initial value, onPauseResponse sends no PLAY; any other value is
     * replayed through play.
     */
    public long pendingSeekPositionUs = -9223372036854775807L;
    // The Transport value that SETUP asks for.
    public final String transport;
    // The tracks not yet set up.
    public final ArrayDeque<Uri> tracks = new ArrayDeque<>();

    public StreamSession(Uri uri, String clientName, MessageWriter connection, SessionListener sessionListener,
            SessionListener playbackListener, String transport) {
        this.uri = uri;
        this.clientName = clientName;
        this.connection = connection;
        this.sessionListener = sessionListener;
        this.playbackListener = playbackListener;
        this.transport = transport;
        // The writer reports to the same listener as this session.
        connection.listener = sessionListener;
        // Null when the URI has no user:password, which leaves Authorization off every request.
        this.credentials = MessageUtil.parseCredentials(uri);
    }

    public static void reportError(StreamSession session, n_2 error) {
        // Passes both the message and the exception to onSessionError.
        session.sessionListener.onSessionError(error.getMessage(), error);
    }

    // Sends SETUP for the next track, or PLAY once every track is set up.
    public void setupNextTrack() {
        // poll returns null on an empty queue instead of throwing; that null starts playback from
        // 0.
        Uri track = tracks.poll();
        if (track == null) {
            play(0);
            return;
        }
        // While sessionId is null, HeadersBuilder leaves the Session header out of this SETUP.
        state = 0;
        // Method 10 is SETUP, sent to the track URI with the session's Transport value.
        messageSender.sendRequest(messageSender.newRequest(10, sessionId, FrozenMap.create(1, new Object[]{"Transport", transport}, null), track));
    }

    public void play(long positionUs) {
        // Seconds with three decimals, so 2500000 us gives "npt=2.500-"; Locale.US keeps a dot as
        // the decimal mark.
        String range = String.format(Locale.US, "npt=%.3f-", positionUs / 1_000_000.0);
        // Method 6 is PLAY, sent to the session URI rather than a track.
        messageSender.sendRequest(messageSender.newRequest(6, sessionId, FrozenMap.create(1, new Object[]{"Range", range}, null), uri));
    }
}
