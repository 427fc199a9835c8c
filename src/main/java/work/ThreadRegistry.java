package work;

public final class ThreadRegistry {
    public static final Object lock = new Object();
    public static int activeCount;

    public static void onWorkerFinished(Worker worker) {
        worker.active = false;
    }
}
