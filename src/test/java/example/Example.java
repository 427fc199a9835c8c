package example;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.tasks.DispatchTask;

import callback.ListenerBundle;

import collect.FrozenList;
import collect.FrozenMap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import listeners.SessionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rtsp.MessageWriter;
import rtsp.RtpInfoParser;
import rtsp.StreamSession;

import support.MessageHolder;

// Plays an RTSP stream against a scripted server and prints what goes over the wire: mvn -B test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static final String[][] SERVER_REPLIES = {
            {"RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN", ""},
            {"RTSP/1.0 200 OK", "CSeq: 1", "Content-Type: application/sdp", "",
                    "v=0", "m=video 0 RTP/AVP 96", "a=control:track1", "m=audio 0 RTP/AVP 97", "a=control:track2"},
            {"RTSP/1.0 200 OK", "CSeq: 2", "Session: 4F2A;timeout=60", "Transport: RTP/AVP/TCP;interleaved=0-1", ""},
            {"RTSP/1.0 200 OK", "CSeq: 3", "Session: 4F2A;timeout=60", "Transport: RTP/AVP/TCP;interleaved=0-1", ""},
            {"RTSP/1.0 200 OK", "CSeq: 4", "Session: 4F2A", "Range: npt=12.5-", "RTP-Info: url=track1;seq=17;rtptime=0,url=track2;seq=9;rtptime=0", ""}};

    @Test
    public void main() {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        SessionListener listener = new SessionListener() {
            public void onSessionError(String message, Throwable error) {
                System.out.println("error: " + message);
            }

            public void onPlaybackStarted(long startUs, FrozenList tracks) {
                System.out.println("playback starts at " + startUs + " us");
                for (Object track : tracks) {
                    System.out.println("  track " + ((RtpInfoParser.Track) track).uri);
                }
            }
        };
        StreamSession session = new StreamSession(Uri.parse("rtsp://camera.test/live"), "example",
                new MessageWriter(wire, Runnable::run), listener, listener, "RTP/AVP/TCP;unicast;interleaved=0-1");
        MessageHolder sender = session.messageSender;
        sender.sendRequest(sender.newRequest(4, null, FrozenMap.create(0, new Object[0], null), session.uri));
        Handler handler = new Handler(Looper.getMainLooper());
        for (String[] reply : SERVER_REPLIES) {
            System.out.print(wire.toString(StandardCharsets.UTF_8).replace("\r\n", "\n"));
            wire.reset();
            handler.post(new DispatchTask(19, new ListenerBundle(0, session, null), FrozenList.copyFrom(Arrays.asList(reply))));
            ShadowLooper.idleMainLooper();
        }
    }
}
