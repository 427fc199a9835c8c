/*
 * Collects headers in insertion order, canonicalizing each name and keeping repeated names as
 * value lists; Headers freezes the result.
 */
package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class HeadersBuilder {
    final LinkedHashMap<String, List<String>> values;

    public HeadersBuilder(int capacity) {
        values = new LinkedHashMap<>(capacity);
    }

    public HeadersBuilder(String clientName, String sessionId, int cseq) {
        // CSeq goes in first and User-Agent second, so they lead the header lines MessageHolder
        // writes. Session is added only when it is non-null.
        this(3);
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", clientName);
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public void add(String name, String value) {
        values.computeIfAbsent(Headers.canonicalName(name), key -> new ArrayList<>()).add(value);
    }

    // Adds "Name: value" lines.
    public void addLines(List lines) {
        for (Object line : lines) {
            // Splits at the first colon only, so "Session: abc:def" keeps "abc:def" whole. A line
            // without a colon gets an empty value.
            String[] parts = ((String) line).split(":", 2);
            add(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "");
        }
    }
}
