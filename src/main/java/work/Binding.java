package work;

public final class Binding {
    public final Worker target;

    public Binding(Worker target) {
        this.target = target;
    }
}
