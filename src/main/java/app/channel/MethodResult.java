package app.channel;

/**
 * Receives one outcome: a success value, or an error code, message and details.
 */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
