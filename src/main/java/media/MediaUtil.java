/*
 * Converts milliseconds to microseconds by multiplying by 1000, so 1500 becomes 1500000.
 */
package media;

public final class MediaUtil {
    public static long toMicros(long ms) {
        return ms * 1000;
    }
}
