/*
 * Parses the start of an npt Range header into milliseconds; "now" maps to the shared DEFAULT,
 * which starts at zero.
 */
package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parsing.ParseError;

public final class PlaybackRange {
    public static final PlaybackRange DEFAULT = new PlaybackRange(0);
    /**
     * Only the npt form is accepted: a start of "now" or decimal seconds, a dash, and an optional
     * end, which is not kept.
     */
    private static final Pattern NPT = Pattern.compile("npt=(now|\\d+(?:\\.\\d*)?)-(?:\\d+(?:\\.\\d*)?)?");
    public final long startTimeMs;

    private PlaybackRange(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public static PlaybackRange parse(String value) throws ParseError {
        Matcher matcher = NPT.matcher(value);
        if (!matcher.matches()) {
            throw ParseError.malformed("Invalid Range " + value, null);
        }
        String start = matcher.group(1);
        // "npt=12.5-20" gives 12500 ms; the cast truncates, so 0.0009 seconds becomes 0.
        return start.equals("now") ? DEFAULT : new PlaybackRange((long) (Double.parseDouble(start) * 1000));
    }
}
