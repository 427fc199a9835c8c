// Stand-in for f0_2 of com.google.android.gms.internal.mlkit_vision_face_bundled: state and argument checks.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class f0_2 {
    public static void p(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    public static void e(boolean argument) {
        if (!argument) {
            throw new IllegalArgumentException();
        }
    }
}
