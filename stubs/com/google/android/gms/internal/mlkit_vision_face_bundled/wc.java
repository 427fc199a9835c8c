// Stand-in for wc of com.google.android.gms.internal.mlkit_vision_face_bundled: the main-thread check.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.os.Looper;

public final class wc {
    public static void a() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
