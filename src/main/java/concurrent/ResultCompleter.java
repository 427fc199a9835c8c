/*
 * A CompletableFuture whose fail wraps completeExceptionally and returns false if the future is
 * already complete.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;

// A future that its owner completes.
public class ResultCompleter<T> extends CompletableFuture<T> {
    public boolean fail(Throwable error) {
        return completeExceptionally(error);
    }
}
