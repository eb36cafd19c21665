package app.channel;

import app.SqlCommand;

import java.util.HashMap;
import java.util.Map;

public class SqlMapper {

    /**
     * Turns a call's SQL command into a map with "sql" and "arguments" keys, or returns null when
     * the call carries none.
     */
    public static Map<String, Object> sqlMap(MethodCall call) {

        Map<String, Object> sql = null;
        SqlCommand query = call.sqlInfo();
        if (query != null) {
            sql = new HashMap<String, Object>();
            sql.put("sql", query.getSql());
            sql.put("arguments", query.getArguments());
        }
        return sql;

    }
}
