/*
 * A list of values next to a lock object. clear does not take the lock, so callers must hold it
 * themselves.
 */
package pipeline;

import java.util.ArrayList;
import java.util.List;

public final class PipelineState {
    public final Object lock = new Object();
    public final List<Object> values = new ArrayList<>();

    public void clear() {
        values.clear();
    }
}
