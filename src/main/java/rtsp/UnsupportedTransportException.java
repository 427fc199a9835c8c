/*
 * A message-only subclass of n_2, so reportError can pass it on.
 */
package rtsp;

import androidx.datastore.preferences.protobuf.n_2;

public final class UnsupportedTransportException extends n_2 {
    public UnsupportedTransportException(String message) {
        super(message);
    }
}
