/*
 * Wraps a MethodCall so that its name and arguments come from that call, while success and error
 * go straight to a Flutter MethodChannel.Result.
 */
package app.channel;

import io.flutter.plugin.common.MethodChannel;

public class MethodCallAdapter extends ResultForwarder {
    final MethodCall call;
    public final ResultWrapper resultWrapper;


    public MethodCallAdapter(MethodCall call, MethodChannel.Result result) {
        this.call = call;
        this.resultWrapper = new ResultWrapper(result);

    }

    @Override
    public String methodName() {
        return call.methodName();
    }

    @Override
    public <T> T argument(String key) {
        return call.argument(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return call.hasArgument(key);
    }


    @Override
    public MethodResult delegate() {
        return resultWrapper;
    }

    /**
     * Forwards without storing anything, so each outcome reaches the channel as soon as it is
     * reported, unlike the holder in MapCallResult that keeps it.
     */
    class ResultWrapper implements MethodResult {
        final MethodChannel.Result target;

        ResultWrapper(MethodChannel.Result result) {
            this.target = result;
        }

        @Override
        public void success(Object object) {
            target.success(object);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            target.error(errorCode, errorMessage, errorDetails);
        }
    }
}
