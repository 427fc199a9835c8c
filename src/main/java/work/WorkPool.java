package work;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;

public final class WorkPool {
    public boolean shutDown;
    public final HashSet<WorkItem> waiting = new HashSet<>();
    public final HashSet<WorkItem> scheduled = new HashSet<>();
    public final HashMap<Integer, WorkItem> itemsById = new HashMap<>();
    private final Executor executor;

    public WorkPool(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(WorkItem item) {
        executor.execute(item.startAction);
    }
}
