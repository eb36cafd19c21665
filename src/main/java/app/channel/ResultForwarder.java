package app.channel;

/**
 * Sends every success and error to whatever delegate returns at that moment, so subclasses decide
 * where outcomes go.
 */
public abstract class ResultForwarder extends BaseMethodCall {
    protected abstract MethodResult delegate();

    @Override
    public void success(Object result) {
        delegate().success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        delegate().error(code, message, details);
    }
}
