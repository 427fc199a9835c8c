/*
 * Shared RTSP text helpers: mapping method numbers to names, parsing the Public, Session and
 * WWW-Authenticate headers and URI credentials, and resolving track references. Method numbers are
 * 1-based positions in METHODS; PendingRequest, AuthChallenge and MessageHolder all carry them in
 * this form.
 */
package rtsp;

import android.net.Uri;

import auth.AuthChallenge;
import auth.UserCredentials;

import common.SessionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parsing.ParseError;

public final class MessageUtil {
    /**
     * Group 1 is the three-digit status code and group 2 the reason phrase, as in "RTSP/1.0 401
     * Unauthorized".
     */
    public static final Pattern statusLinePattern = Pattern.compile("RTSP/1\\.0 (\\d{3}) (.+)");
    /**
     * A method token of capitals or underscores, a URI without spaces, then the version.
     */
    public static final Pattern requestLinePattern = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0");
    public static final String lineSeparator = "\r\n";
    // Method n is METHODS[n - 1].
    private static final List<String> METHODS = Arrays.asList("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");
    /**
     * The id allows word characters and $ - _ . +. The optional timeout is whole seconds after
     * ";timeout=", with at most one space after the semicolon.
     */
    private static final Pattern SESSION = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");

    public static String methodName(int method) {
        // A number outside 1 to 12, such as 0, throws IndexOutOfBoundsException.
        return METHODS.get(method - 1);
    }

    public static int parseMethod(String name) {
        // The match is case-sensitive, so "play" is rejected; "SETUP" is at index 9 and returns
        // 10.
        int index = METHODS.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown method " + name);
        }
        return index + 1;
    }

    // The method numbers of a Public header; empty for null.
    public static List<Integer> parsePublicHeader(String value) {
        List<Integer> methods = new ArrayList<>();
        if (value != null) {
            // Splits on commas and any following whitespace. One unknown name throws
            // IllegalArgumentException and fails the whole header.
            for (String name : value.split(",\\s*")) {
                methods.add(parseMethod(name.trim()));
            }
        }
        return methods;
    }

    // "id;timeout=seconds"; 60000 ms when no timeout is given.
    public static SessionInfo parseSession(String value) throws ParseError {
        Matcher matcher = SESSION.matcher(value);
        if (!matcher.matches()) {
            throw ParseError.malformed("Invalid Session header " + value, null);
        }
        String timeout = matcher.group(2);
        // matches() needs the whole value to fit. "abc;timeout=30" gives id "abc" and 30000 ms;
        // "abc" alone gives 60000.
        return new SessionInfo(matcher.group(1), timeout == null ? 60000 : Long.parseLong(timeout) * 1000);
    }

    // The URI's "user:password", else null.
    public static UserCredentials parseCredentials(Uri uri) {
        String userInfo = uri.getUserInfo();
        // With no user info, or no colon in it, the result is null, and newRequest then adds no
        // Authorization header.
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        // Limit 2 keeps later colons in the password, so "u:p:q" gives password "p:q".
        String[] parts = userInfo.split(":", 2);
        return new UserCredentials(parts[0], parts[1]);
    }

    public static AuthChallenge parseAuthentication(String value) throws ParseError {
        // The first token is the scheme, compared case-insensitively; a parameter list must follow
        // it.
        String[] parts = value.trim().split("\\s+", 2);
        int scheme = parts[0].equalsIgnoreCase("Basic") ? 1 : parts[0].equalsIgnoreCase("Digest") ? 2 : 0;
        if (scheme == 0 || parts.length < 2) {
            throw ParseError.malformed("Invalid WWW-Authenticate header " + value, null);
        }
        Map<String, String> parameters = new HashMap<>();
        Matcher matcher = PARAMETER.matcher(parts[1]);
        // Names are lower-cased with Locale.US, so "Realm" matches realm. Quotes are optional, and
        // a value stops at a quote or comma. A repeated name keeps its last value.
        while (matcher.find()) {
            parameters.put(matcher.group(1).toLowerCase(Locale.US), matcher.group(2));
        }
        // A missing realm or nonce stays null; a missing opaque becomes empty, so authorization
        // leaves it out.
        return new AuthChallenge(scheme, parameters.get("realm"), parameters.get("nonce"), parameters.getOrDefault("opaque", ""));
    }

    // A control or url, relative to base unless it is absolute.
    public static Uri resolve(Uri base, String reference) {
        Uri uri = Uri.parse(reference);
        // Absolute means the reference has a scheme. A relative one is joined with exactly one
        // slash, so a base ending in "/stream" plus "trackID=1" ends in "/stream/trackID=1".
        if (uri.isAbsolute()) {
            return uri;
        }
        String root = base.toString();
        return Uri.parse(root.endsWith("/") ? root + reference : root + "/" + reference);
    }
}
