package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services Task API (see Task): hears a finished task.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
