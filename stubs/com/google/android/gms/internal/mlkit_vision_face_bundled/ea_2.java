// Stand-in for ea_2 of com.google.android.gms.internal.mlkit_vision_face_bundled: logging at error level.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.util.Log;

public final class ea_2 {
    public static void l(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
