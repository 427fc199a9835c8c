/*
 * Callbacks for one capture: an error, a postview Bitmap, or a saved result.
 */
package capture;

import android.graphics.Bitmap;

public interface ImageSavedListener {
    void onError(CaptureError error);

    void onPostviewBitmapAvailable(Bitmap bitmap);

    void onImageSaved(SaveResult result);
}
