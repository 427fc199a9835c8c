/*
 * Final result of a saved image, carrying only its output Uri.
 */
package capture;

import android.net.Uri;

public final class SaveResult {
    public final Uri uri;

    public SaveResult(Uri uri) {
        this.uri = uri;
    }
}
