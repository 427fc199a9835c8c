/*
 * Turns request lines into UTF-8 bytes and hands them, with the lines, to a DispatchTask on the
 * executor.
 */
package rtsp;

import app.tasks.DispatchTask;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;

import listeners.SessionListener;

import support.LineJoiner;

public final class MessageWriter {
    public final OutputStream output;
    private final Executor executor;
    // The session listener, set by the session that owns this writer.
    public SessionListener listener;

    public MessageWriter(OutputStream output, Executor executor) {
        this.output = output;
        this.executor = executor;
    }

    public void send(List lines) {
        // Joins with CRLF. MessageHolder ends its list with two empty strings, so the text ends
        // with CRLF CRLF after the last header.
        byte[] bytes = new LineJoiner(MessageUtil.lineSeparator, 0).join(lines).getBytes(StandardCharsets.UTF_8);
        // Encoding happens on the caller's thread. Whether send returns before the bytes are
        // written depends on the executor.
        executor.execute(new DispatchTask(this, bytes, lines));
    }
}
