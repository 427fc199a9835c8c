/*
 * Consumer of one untyped value; CancellableTask uses it as its continuation.
 */
package media;

public interface ValueConsumer {
    void accept(Object value);
}
