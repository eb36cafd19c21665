/*
 * Exposes a call's name, arguments, batch, transaction, timeout, silent and SQL settings, plus
 * result reporting.
 */
package app.channel;

import app.SqlCommand;

public interface MethodCall extends MethodResult {
    String methodName();

    <T> T argument(String key);

    boolean hasArgument(String key);

    Boolean batchMode();

    boolean isInTransaction();

    Integer timeout();

    boolean isSilent();

    SqlCommand sqlInfo();

}
