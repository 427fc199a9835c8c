package work;

public final class WorkHandle {
    public final Runnable prepareAction;
    public Binding binding;
    private final Integer id;

    public WorkHandle(Integer id, Runnable prepareAction) {
        this.id = id;
        this.prepareAction = prepareAction;
    }

    public Integer id() {
        return id;
    }
}
