/*
 * Holds one parsed WWW-Authenticate challenge and turns it, with UserCredentials, into an
 * Authorization header value. MessageUtil.parseAuthentication builds it, and
 * MessageHolder.newRequest calls authorization for each request once both credentials and a
 * challenge are present.
 */
package auth;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import rtsp.MessageUtil;

public final class AuthChallenge {
    // 1 Basic, 2 Digest.
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthChallenge(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    // The Authorization value: Basic, or Digest per RFC 2617.
    public String authorization(UserCredentials credentials, int method, Uri uri) {
        // Basic sends the Base64 of the UTF-8 bytes of "user:password"; for example, "a:b" encodes
        // to "YTpi".
        if (scheme == 1) {
            return "Basic " + Base64.getEncoder().encodeToString((credentials.username + ":" + credentials.password).getBytes(StandardCharsets.UTF_8));
        }
        // Any scheme other than 1 takes the Digest path: response = md5(md5(user:realm:password) :
        // nonce : md5(METHOD:uri)), where METHOD is the name of the method number, so 6 gives
        // PLAY.
        String userHash = md5(credentials.username + ":" + realm + ":" + credentials.password);
        String requestHash = md5(MessageUtil.methodName(method) + ":" + uri);
        String response = md5(userHash + ":" + nonce + ":" + requestHash);
        String value = String.format("Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\"",
                credentials.username, realm, nonce, uri, response);
        // opaque is echoed only when it is non-empty; parseAuthentication stores an empty string
        // when the challenge has none.
        return opaque.isEmpty() ? value : value + ", opaque=\"" + opaque + "\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 lowercase
            // hex digits. Signum 1 keeps the value positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
