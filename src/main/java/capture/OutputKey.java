/*
 * Wraps an id object; it has no equals or hashCode, so map lookups match by identity.
 */
package capture;

public final class OutputKey {
    public final Object id;

    public OutputKey(Object id) {
        this.id = id;
    }
}
