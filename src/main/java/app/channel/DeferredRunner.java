package app.channel;

/**
 * Holds an action and runs it on the calling thread when execute is called.
 */
public class DeferredRunner {
    final Runnable action;

    public DeferredRunner(MethodCall call, Runnable action) {
        this.action = action;
    }

    public void execute() {
        action.run();
    }

}
