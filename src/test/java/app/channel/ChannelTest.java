/*
 * Unit-tests the method channel helpers without Android: MapCallResult, MethodCallAdapter,
 * SqlMapper and DeferredRunner. A fake MethodChannel.Result appends each success value, and each
 * error's three parts in order, to sent. call builds a query call with one SQL text, one argument
 * and a silent flag. The tests check what goes into the log results, what reaches the channel, how
 * the SQL is read back and when a deferred body runs.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelTest {
    private final List<Object> sent = new ArrayList<>();
    /**
     * Errors are flattened into code, message and details, so one list shows the order of every
     * reply the channel got.
     */
    private final MethodChannel.Result channelResult = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
            sent.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            sent.addAll(Arrays.asList(errorCode, errorMessage, errorDetails));
        }
    };

    private static MapCallResult call(boolean silent) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("method", "query");
        arguments.put("sql", "SELECT * FROM t WHERE id = ?");
        arguments.put("arguments", Arrays.asList((Object) 7));
        return new MapCallResult(arguments, silent);
    }

    @Test
    public void aMapCallKeepsItsOutcomeForTheLogAndTheChannel() {
        MapCallResult call = call(false);
        List<Map<String, Object>> logResults = new ArrayList<>();
        // One call records both a success and an error; each add method copies its own outcome
        // into the log list, and sendError forwards only the error.
        call.success("rows");
        call.addResult(logResults);
        call.error("sqlite_error", "no such table", "t");
        call.addError(logResults);
        call.sendError(channelResult);

        assertEquals("query", call.methodName());
        assertEquals("rows", logResults.get(0).get("result"));
        Map<String, Object> error = new HashMap<>();
        error.put("code", "sqlite_error");
        error.put("message", "no such table");
        error.put("data", "t");
        // The error lands as a map under the "error" key, with code, message and data as its keys.
        assertEquals(error, logResults.get(1).get("error"));
        assertEquals(Arrays.asList("sqlite_error", "no such table", "t"), sent);
    }

    @Test
    public void aSilentCallAddsNothingToTheLog() {
        MapCallResult call = call(true);
        List<Map<String, Object>> logResults = new ArrayList<>();
        // A silent call adds neither entry, although both add methods are called.
        call.addResult(logResults);
        call.addError(logResults);

        assertTrue(logResults.isEmpty());
    }

    @Test
    public void anAdapterReadsTheCallAndAnswersTheChannel() {
        // The adapter reads the method name and arguments from the wrapped call and passes success
        // and error straight to the channel result.
        MethodCallAdapter adapter = new MethodCallAdapter(call(false), channelResult);
        adapter.success("done");
        adapter.error("code", "message", null);

        assertEquals("query", adapter.methodName());
        assertEquals("SELECT * FROM t WHERE id = ?", adapter.argument("sql"));
        assertEquals(Arrays.asList("done", "code", "message", null), sent);
    }

    @Test
    public void sqlMapGivesTheSqlAndItsArgumentsOrNull() {
        Map<String, Object> sql = SqlMapper.sqlMap(call(false));
        assertEquals("SELECT * FROM t WHERE id = ?", sql.get("sql"));
        assertEquals(Arrays.asList(7), sql.get("arguments"));

        // A call without an "sql" key gives null, not an empty map.
        assertNull(SqlMapper.sqlMap(new MapCallResult(new HashMap<>(), false)));
    }

    @Test
    public void aDeferredRunnerRunsOnlyWhenExecuted() {
        int[] runs = {0};
        // Building the runner only stores the body; it runs once per execute.
        DeferredRunner runner = new DeferredRunner(call(false), () -> runs[0]++);
        assertEquals(0, runs[0]);
        runner.execute();
        assertEquals(1, runs[0]);
    }
}
