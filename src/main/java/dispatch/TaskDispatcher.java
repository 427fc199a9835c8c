/*
 * An Executor subtype; CancellableTask compares instances of it by reference.
 */
package dispatch;

import java.util.concurrent.Executor;

public interface TaskDispatcher extends Executor {
}
