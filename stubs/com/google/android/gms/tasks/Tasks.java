package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services Task API (see Task): makes finished tasks.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        // The result is dropped here; the real task returns it from getResult.
        return new Task<>(null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(exception);
    }
}
