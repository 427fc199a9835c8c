/*
 * Holds a Reply callback whose success method receives one untyped result.
 */
package channel;

public final class ReplyTask {
    public final Reply result;

    public ReplyTask(Reply result) {
        this.result = result;
    }

    public interface Reply {
        void success(Object value);
    }
}
