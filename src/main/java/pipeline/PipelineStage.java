/*
 * A pipeline stage that exposes only flush.
 */
package pipeline;

public interface PipelineStage {
    void flush();
}
