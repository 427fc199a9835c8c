/*
 * Joins lines with a fixed separator; a raw list element that is not a CharSequence makes
 * String.join throw ClassCastException.
 */
package support;

import java.util.List;

public final class LineJoiner {
    private final String separator;

    public LineJoiner(String separator, int unused) {
        this.separator = separator;
    }

    public String join(List lines) {
        return String.join(separator, lines);
    }
}
