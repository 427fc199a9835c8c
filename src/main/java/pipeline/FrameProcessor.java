/*
 * Base for processors that build a result from a FrameInput, a config and an attempt number.
 * pendingResult holds one value atomically.
 */
package pipeline;

import frames.FrameInput;

import java.util.concurrent.atomic.AtomicReference;

public abstract class FrameProcessor {
    public final AtomicReference<Object> pendingResult = new AtomicReference<>();
    public Object config;

    public abstract Object createResult(FrameInput input, Object config, int attempt);
}
