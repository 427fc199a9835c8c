package worker;

import pipeline.PipelineStage;
import pipeline.PipelineState;

public final class TaskContext {
    public final PipelineStage stage;
    public final PipelineState stateHolder;

    public TaskContext(PipelineStage stage, PipelineState stateHolder) {
        this.stage = stage;
        this.stateHolder = stateHolder;
    }
}
