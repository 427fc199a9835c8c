/*
 * Session id and its timeout in milliseconds, as parsed from a Session header.
 */
package common;

public final class SessionInfo {
    public final String id;
    public final long timeoutMs;

    public SessionInfo(String id, long timeoutMs) {
        this.id = id;
        this.timeoutMs = timeoutMs;
    }
}
