package work;

public final class Worker {
    boolean active = true;

    public boolean isActive() {
        return active;
    }
}
