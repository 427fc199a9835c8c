// Stand-in for d0_2 of androidx.lifecycle: a live value, null until one is set.
package androidx.lifecycle;

public class d0_2 {
    public Object value;

    public Object d() {
        return value;
    }
}
