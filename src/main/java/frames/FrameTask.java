/*
 * A Runnable subtype that adds no methods.
 */
package frames;

public interface FrameTask extends Runnable {
}
