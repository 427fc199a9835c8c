/*
 * Base for Uri handlers, with a public busy flag and no locking.
 */
package loader;

import android.net.Uri;

public abstract class UriHandler {
    public boolean busy;

    public abstract void handleUri(Uri uri);
}
