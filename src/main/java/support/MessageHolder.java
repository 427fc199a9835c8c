/*
 * As a session's sender, builds and sends RTSP requests: newRequest adds CSeq, User-Agent, the
 * optional Session and Authorization, then the caller's extra headers. sendRequest files the
 * request, remembers it as the last one and writes it as text, and retry resends that request
 * under a new CSeq with fresh Authorization. The casts assume the sender layout.
 */
package support;

import android.net.Uri;

import collect.FrozenListBuilder;
import collect.FrozenMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rtsp.Headers;
import rtsp.HeadersBuilder;
import rtsp.MessageUtil;
import rtsp.PendingRequest;
import rtsp.StreamSession;

// A reply (code, Headers, body), or a session's sender (next CSeq, last request sent, StreamSession).
public final class MessageHolder {
    /**
     * Headers that newRequest adds itself; retry leaves them out of the extras so they are rebuilt
     * rather than sent twice.
     */
    private static final List<String> OWN_HEADERS = Arrays.asList("CSeq", "User-Agent", "Session", "Authorization");
    public int number;
    public Object first;
    public Object second;

    public MessageHolder(int number, Object first, Object second) {
        this.number = number;
        this.first = first;
        this.second = second;
    }

    public PendingRequest newRequest(int method, String sessionId, FrozenMap extraHeaders, Uri uri) {
        StreamSession session = (StreamSession) second;
        // Post-increment: the first request gets CSeq 0 and the next 1, and retries also use up a
        // number.
        HeadersBuilder builder = new HeadersBuilder(session.clientName, sessionId, number++);
        // Authorization is added only when both credentials and a challenge are present, and it is
        // computed for this method and URI.
        if (session.credentials != null && session.authInfo != null) {
            builder.add("Authorization", session.authInfo.authorization(session.credentials, method, uri));
        }
        for (Object name : extraHeaders.keySet()) {
            builder.add((String) name, (String) extraHeaders.get(name));
        }
        return new PendingRequest(method, new Headers(builder), uri);
    }

    // Files the request under its CSeq and writes it on the session's connection.
    public void sendRequest(PendingRequest request) {
        StreamSession session = (StreamSession) second;
        // The CSeq is read back from the built headers, and first is overwritten, so retry always
        // resends the most recent request.
        session.pendingRequests.put(Integer.parseInt(request.headers.get("CSeq")), request);
        first = request;
        FrozenListBuilder<String> lines = new FrozenListBuilder<>(8);
        // The request line, such as "PLAY <uri> RTSP/1.0", then one "Name: value" line per value
        // in header order.
        lines.add(MessageUtil.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        for (Object name : request.headers.values.entries.keySet()) {
            for (Object value : request.headers.values.valuesFor((String) name)) {
                lines.add(name + ": " + value);
            }
        }
        // Two empty entries make the joined text end with the blank line that closes the header
        // block.
        lines.add("");
        lines.add("");
        session.connection.send(lines.build());
    }

    // Sends the last request again with its extra headers, under a new CSeq.
    public void retry() {
        PendingRequest last = (PendingRequest) first;
        List<Object> extraHeaders = new ArrayList<>();
        // Extras carry only each name's last value, through Headers.get, so a repeated header is
        // resent once.
        for (Object name : last.headers.values.entries.keySet()) {
            if (!OWN_HEADERS.contains(name)) {
                extraHeaders.add(name);
                extraHeaders.add(last.headers.get((String) name));
            }
        }
        // Half the list length, because names and values alternate.
        FrozenMap extras = FrozenMap.create(extraHeaders.size() / 2, extraHeaders.toArray(), null);
        // Uses the session's current sessionId, not the one the original request carried.
        sendRequest(newRequest(last.method, ((StreamSession) second).sessionId, extras, last.uri));
    }
}
