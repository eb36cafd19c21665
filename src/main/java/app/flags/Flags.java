package app.flags;

/**
 * Three process-wide switches, all false at start, that any code can set.
 */
public class Flags {
    public static boolean firstFlag = false;
    public static boolean secondFlag = false;
    public static boolean thirdFlag = false;
}
