package work;

public final class WorkItem {
    public WorkHandle handle;
    public final Runnable startAction;

    public WorkItem(Runnable startAction) {
        this.startAction = startAction;
    }
}
