// Stand-in for d1_2 of com.google.android.gms.internal.mlkit_vision_face_bundled: a state check with a message.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class d1_2 {
    public static void f(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
