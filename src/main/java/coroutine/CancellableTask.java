/*
 * Resumes a ValueConsumer continuation with a value, either inline or through the TaskDispatcher
 * it was built with.
 */
package coroutine;

import app.tasks.DispatchTask;

import dispatch.TaskDispatcher;

import media.ValueConsumer;

public final class CancellableTask {
    public final TaskDispatcher dispatcher;
    public final ValueConsumer continuation;

    public CancellableTask(TaskDispatcher dispatcher, ValueConsumer continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    // Resumes at once on its own dispatcher, else through it.
    public void resumeIn(TaskDispatcher caller, Object value) {
        // Dispatchers are compared by reference, so an equal but distinct dispatcher still takes
        // the execute path. On the inline path the continuation has run before resumeIn returns.
        if (caller == dispatcher) {
            continuation.accept(value);
        } else {
            dispatcher.execute(new DispatchTask(23, continuation, value));
        }
    }
}
