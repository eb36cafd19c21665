/*
 * Both logging methods have empty bodies, so calls to them do nothing.
 */
package app.config;

public class LogHelper {

    public static void logInfo(String tag, String mess) {
    }

    public static void logWarning(String tag, String mess) {
    }
}
