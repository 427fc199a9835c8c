// Stand-in for e0_2 of androidx.lifecycle: the observer type of d0_2.
package androidx.lifecycle;

public interface e0_2 {
}
