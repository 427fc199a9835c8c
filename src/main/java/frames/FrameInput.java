/*
 * Empty final class passed to FrameProcessor.createResult as its input.
 */
package frames;

public final class FrameInput {
}
