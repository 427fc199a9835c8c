/*
 * Records a sent request's method number, frozen headers and target Uri; MessageHolder files it by
 * CSeq and keeps it for retry.
 */
package rtsp;

import android.net.Uri;

public final class PendingRequest {
    public final int method;
    public final Headers headers;
    public final Uri uri;

    public PendingRequest(int method, Headers headers, Uri uri) {
        this.method = method;
        this.headers = headers;
        this.uri = uri;
    }
}
