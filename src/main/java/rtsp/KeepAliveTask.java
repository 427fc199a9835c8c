/*
 * Sends OPTIONS (method 4) on the session's sender with no extra headers. It then reposts itself
 * on a main-looper Handler after intervalMs, so the cycle repeats until its callback is removed
 * from handler.
 */
package rtsp;

import android.os.Handler;
import android.os.Looper;

import collect.FrozenMap;

import support.MessageHolder;

// Sends OPTIONS every interval.
public final class KeepAliveTask implements Runnable {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;
    private final StreamSession session;
    private final long intervalMs;

    public KeepAliveTask(StreamSession session, long intervalMs) {
        this.session = session;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        MessageHolder sender = session.messageSender;
        // Each run gets a fresh CSeq and Authorization from newRequest and uses the session's
        // current sessionId and uri.
        sender.sendRequest(sender.newRequest(4, session.sessionId, FrozenMap.create(0, new Object[0], null), session.uri));
        // run always reposts after sending, so each send schedules the next.
        handler.postDelayed(this, intervalMs);
    }
}
