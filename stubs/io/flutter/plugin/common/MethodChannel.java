package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method channel, which no registry here serves: only the result
 * that a call's outcome is handed to.
 */
public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
