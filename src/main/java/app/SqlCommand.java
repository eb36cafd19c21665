package app;

import java.util.List;

/**
 * An SQL text and the arguments bound to it.
 */
public class SqlCommand {
    final String sql;
    final List<Object> arguments;

    /**
     * Both references are kept as given; the caller's list is not copied, so later changes to it
     * show through here.
     */
    public SqlCommand(String sql, List<Object> arguments) {
        this.sql = sql;
        this.arguments = arguments;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getArguments() {
        return arguments;
    }
}
