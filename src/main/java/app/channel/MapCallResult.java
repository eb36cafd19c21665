/*
 * Answers a method call from a plain argument map and keeps its outcome instead of sending it,
 * then turns that outcome into result or error maps. The arguments, the method name under the
 * "method" key, and the silent flag all come from the map and flag given at construction. success
 * and error land in ResultHolder through delegate. Callers read the outcome back with toResultMap,
 * toErrorMap or sendError, or append it to a log list unless the call is silent.
 */
package app.channel;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapCallResult extends ResultForwarder {

    final ResultHolder holder = new ResultHolder();


    final Map<String, Object> arguments;
    final boolean silent;

    public MapCallResult(Map<String, Object> arguments, boolean silent) {
        this.arguments = arguments;
        this.silent = silent;
    }

    @Override
    public <T> T argument(String key) {
        // Unchecked cast: a wrong type shows up as a ClassCastException where the caller uses the
        // value, and a missing key gives null.
        return (T) arguments.get(key);
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public String methodName() {
        return (String) arguments.get("method");
    }

    @Override
    public boolean hasArgument(String key) {
        return arguments.containsKey(key);
    }

    @Override
    public MethodResult delegate() {
        return holder;
    }

    /**
     * Keeps the last success value and the last error parts separately; neither call clears what
     * the other set.
     */
    public class ResultHolder implements MethodResult {
        Object result;
        String errorCode;
        String errorMessage;
        Object errorDetails;

        @Override
        public void success(Object result) {
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }
    }

    /**
     * Produces {"error": {"code", "message", "data"}}, with null for any part that error never
     * set.
     */
    public Map<String, Object> toErrorMap() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> error = new HashMap<>();
        error.put("code", holder.errorCode);
        error.put("message", holder.errorMessage);
        error.put("data", holder.errorDetails);
        map.put("error", error);
        return map;
    }

    public Map<String, Object> toResultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("result", holder.result);
        return map;
    }

    public void sendError(MethodChannel.Result result) {
        result.error(holder.errorCode,
                holder.errorMessage, holder.errorDetails);
    }

    public void addError(List<Map<String, Object>> logResults) {
        // Silent calls leave the log list untouched.
        if (!isSilent()) {
            logResults.add(toErrorMap());
        }
    }

    public void addResult(List<Map<String, Object>> logResults) {
        if (!isSilent()) {
            logResults.add(toResultMap());
        }
    }
}
