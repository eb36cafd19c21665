package app.channel;

import app.SqlCommand;

/**
 * Reads a call's options from its own arguments, each under its own name as key.
 */
public abstract class BaseMethodCall implements MethodCall {

    @Override
    public Boolean batchMode() {
        // Null when the argument is absent, unlike the two boolean options, which read an absent
        // value as false.
        return argument("batchMode");
    }

    @Override
    public boolean isInTransaction() {
        return Boolean.TRUE.equals(argument("isInTransaction"));
    }

    @Override
    public Integer timeout() {
        return argument("timeout");
    }

    @Override
    public boolean isSilent() {
        return Boolean.TRUE.equals(argument("isSilent"));
    }

    /**
     * Null when the call has no "sql" argument; the keys are those SqlMapper writes back.
     */
    @Override
    public SqlCommand sqlInfo() {
        if (!hasArgument("sql")) {
            return null;
        }
        return new SqlCommand(argument("sql"), argument("arguments"));
    }
}
