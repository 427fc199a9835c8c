/*
 * Pulls the a=control values out of an SDP body in order; ListenerBundle turns each one into a
 * queued track URI.
 */
package rtsp;

import collect.FrozenList;
import collect.FrozenListBuilder;

import java.util.regex.Pattern;

import parsing.ParseError;

public final class SdpParser {
    private static final Pattern LINE = Pattern.compile("[a-z]=.*");

    // The a=control value of each m= section.
    public static FrozenList<String> parse(String body) throws ParseError {
        FrozenListBuilder<String> controls = new FrozenListBuilder<>(2);
        boolean inMedia = false;
        // Accepts LF or CRLF line endings and skips blank lines.
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            // Every other line must be a lowercase letter followed by '='; one bad line fails the
            // whole body.
            if (!LINE.matcher(line).matches()) {
                throw ParseError.malformed("Malformed SDP line: " + line, null);
            }
            // Controls before the first m= line belong to the session and are skipped. After it
            // every a=control: line is taken, so a media section without one adds nothing and a
            // section with two adds both.
            if (line.startsWith("m=")) {
                inMedia = true;
            } else if (inMedia && line.startsWith("a=control:")) {
                controls.add(line.substring("a=control:".length()));
            }
        }
        return controls.build();
    }
}
