package rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.tasks.DispatchTask;

import callback.ListenerBundle;

import collect.FrozenList;
import collect.FrozenMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listeners.SessionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import parsing.ParseError;

import support.MessageHolder;

@RunWith(RobolectricTestRunner.class)
public class RtspSessionTest {
    private static final String URI = "rtsp://camera.test/live";
    private static final String UDP = "RTP/AVP;unicast;client_port=5000-5001";
    private static final String[] SDP = {"v=0", "m=video 0 RTP/AVP 96", "a=control:track1", "m=audio 0 RTP/AVP 97", "a=control:track2"};
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final List<Object> heard = new ArrayList<>();
    private final SessionListener listener = new SessionListener() {
        public void onSessionError(String message, Throwable error) {
            heard.add(message);
            heard.add(error);
        }

        public void onPlaybackStarted(long startUs, FrozenList tracks) {
            heard.add(startUs);
            heard.add(tracks);
        }
    };
    private StreamSession session;

    private String receive(String... lines) {
        new DispatchTask(19, new ListenerBundle(0, session, null), FrozenList.copyFrom(Arrays.asList(lines))).run();
        return written();
    }

    private String written() {
        String written = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return written;
    }

    // Sends OPTIONS (CSeq 0) and answers it, so that DESCRIBE (CSeq 1) is pending.
    private String describing(String uri, String transport) {
        session = new StreamSession(Uri.parse(uri), "tester", new MessageWriter(output, Runnable::run), listener, listener, transport);
        MessageHolder sender = session.messageSender;
        sender.sendRequest(sender.newRequest(4, null, FrozenMap.create(0, new Object[0], null), session.uri));
        written();
        return receive("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "");
    }

    private String answerDescribe(String... sdp) {
        List<String> lines = new ArrayList<>(List.of("RTSP/1.0 200 OK", "CSeq: 1", "Content-Type: application/sdp", ""));
        lines.addAll(Arrays.asList(sdp));
        return receive(lines.toArray(new String[0]));
    }

    @Test
    public void optionsAnswerLeadsToDescribeUnlessItIsNotOffered() {
        assertEquals("DESCRIBE rtsp://camera.test/live RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: tester\r\nAccept: application/sdp\r\n\r\n",
                describing(URI, "RTP/AVP/TCP"));
        session = new StreamSession(Uri.parse(URI), "tester", new MessageWriter(output, Runnable::run), listener, listener, UDP);
        session.pendingRequests.put(0, new PendingRequest(4, null, session.uri));
        assertEquals("", receive("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, SETUP", ""));
        assertEquals(Arrays.asList("DESCRIBE not supported.", null), heard);
    }

    @Test
    public void describedTracksAreSetUpInTurnThenPlayedWithAKeepAlive() {
        describing(URI, UDP);
        String setup = answerDescribe(SDP);
        assertTrue(setup.startsWith("SETUP rtsp://camera.test/live/track1 RTSP/1.0\r\nCSeq: 2\r\n") && setup.contains("Transport: " + UDP));
        String next = receive("RTSP/1.0 200 OK", "CSeq: 2", "Session: 12345678;timeout=30", "Transport: " + UDP, "");
        assertTrue(next.startsWith("SETUP rtsp://camera.test/live/track2 RTSP/1.0\r\nCSeq: 3\r\n") && next.contains("Session: 12345678\r\n"));
        assertEquals("PLAY rtsp://camera.test/live RTSP/1.0\r\nCSeq: 4\r\nUser-Agent: tester\r\nSession: 12345678\r\nRange: npt=0.000-\r\n\r\n",
                receive("RTSP/1.0 200 OK", "CSeq: 3", "Session: 12345678;timeout=30", "Transport: " + UDP, ""));
        receive("RTSP/1.0 200 OK", "CSeq: 4", "Range: npt=1.5-", "RTP-Info: url=track1;seq=10;rtptime=900,url=rtsp://camera.test/live/track2;seq=20", "");
        assertEquals(2, session.state);
        assertEquals(1_500_000L, heard.get(0));
        List<RtpInfoParser.Track> tracks = (List<RtpInfoParser.Track>) heard.get(1);
        assertEquals(List.of(Uri.parse("rtsp://camera.test/live/track1"), Uri.parse("rtsp://camera.test/live/track2")),
                List.of(tracks.get(0).uri, tracks.get(1).uri));
        assertEquals(List.of(10, 900L, 20), List.of(tracks.get(0).sequence, tracks.get(0).rtpTime, tracks.get(1).sequence));
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(written().startsWith("OPTIONS rtsp://camera.test/live RTSP/1.0\r\nCSeq: 5\r\n"));
        assertEquals("", receive("RTSP/1.0 200 OK", "CSeq: 5", "Public: OPTIONS", ""));
    }

    @Test
    public void pauseAnswerPlaysFromThePendingSeekAndBadRtpInfoGivesNoTracks() {
        describing(URI, UDP);
        session.pendingSeekPositionUs = 2_500_000;
        session.messageSender.sendRequest(session.messageSender.newRequest(5, null, FrozenMap.create(0, new Object[0], null), session.uri));
        written();
        assertTrue(receive("RTSP/1.0 200 OK", "CSeq: 2", "").contains("Range: npt=2.500-\r\n"));
        assertEquals(1, session.state);
        receive("RTSP/1.0 200 OK", "CSeq: 3", "RTP-Info: seq=10", "");
        assertEquals(List.of(0L, List.of()), heard);
    }

    @Test
    public void unauthorizedRequestIsRetriedOnceWithCredentials() {
        describing("rtsp://user:secret@camera.test/live", UDP);
        String retry = receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"cam\"",
                "WWW-Authenticate: Digest realm=\"cam\", nonce=\"abc\"", "");
        assertTrue(retry.startsWith("DESCRIBE rtsp://user:secret@camera.test/live RTSP/1.0\r\nCSeq: 2\r\n") && retry.contains("Accept: application/sdp\r\n"));
        assertTrue(retry.contains("Authorization: Digest username=\"user\", realm=\"cam\", nonce=\"abc\", "
                + "uri=\"rtsp://user:secret@camera.test/live\", response=\"bb1d88e3500093bc9bc39fd97034d445\"\r\n"));
        assertEquals("", receive("RTSP/1.0 401 Unauthorized", "CSeq: 2", "WWW-Authenticate: Basic realm=\"cam\"", ""));
        assertEquals("DESCRIBE 401", heard.get(0));
        describing("rtsp://user:secret@camera.test/live", UDP);
        assertTrue(receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"cam\"", "")
                .contains("Authorization: Basic dXNlcjpzZWNyZXQ=\r\n"));
        describing(URI, UDP);
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"cam\"", "");
        assertEquals("DESCRIBE 401", heard.get(2));
    }

    @Test
    public void redirectDescribesTheNewLocation() {
        describing(URI, UDP);
        assertTrue(receive("RTSP/1.0 302 Move Temporarily", "CSeq: 1", "Location: rtsp://guest:pw@other.test/live", "")
                .startsWith("DESCRIBE rtsp://guest:pw@other.test/live RTSP/1.0\r\nCSeq: 2\r\n"));
        assertEquals("guest", session.credentials.username);
        receive("RTSP/1.0 301 Move Permanently", "CSeq: 2", "");
        assertEquals(Arrays.asList("Redirection without new location.", null), heard);
    }

    @Test
    public void failuresAreReportedOnTheSession() {
        describing(URI, UDP);
        answerDescribe(SDP);
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 2", "");
        describing(URI, UDP);
        receive("RTSP/1.0 404 Not Found", "CSeq: 1", "");
        describing(URI, UDP);
        answerDescribe(SDP);
        receive("RTSP/1.0 200 OK", "CSeq: 2", "Session: ;;", "Transport: " + UDP, "");
        describing(URI, UDP);
        answerDescribe("v=0", "m=video 0 RTP/AVP 96");
        describing(URI, UDP);
        answerDescribe("v=0", "not sdp");
        assertTrue(heard.get(1) instanceof UnsupportedTransportException);
        assertEquals("DESCRIBE 404", heard.get(2));
        assertTrue(((Throwable) heard.get(5)).getCause() instanceof ParseError);
        assertEquals("No playable track.", heard.get(6));
        assertTrue(((Throwable) heard.get(9)).getCause() instanceof ParseError);
        session = new StreamSession(Uri.parse(URI), "tester", new MessageWriter(new PipedOutputStream(), Runnable::run), listener, listener, UDP);
        session.setupNextTrack();
        assertEquals("Sending failed.", heard.get(10));
        assertTrue(heard.get(11) instanceof IOException);
    }

    @Test
    public void answerWithoutPendingRequestIsDropped() {
        describing(URI, UDP);
        assertEquals("", receive("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE", ""));
        assertEquals(1, session.pendingRequests.size());
    }

    @Test
    public void serverRequestIsRefusedWithItsCSeq() {
        describing(URI, UDP);
        session.sessionId = "12345678";
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: tester\r\nSession: 12345678\r\n\r\n",
                receive("GET_PARAMETER rtsp://camera.test/live RTSP/1.0", "CSeq: 7", "", ""));
        assertEquals(8, session.messageSender.number);
    }
}
