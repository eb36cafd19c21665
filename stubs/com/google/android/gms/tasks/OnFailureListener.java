package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services Task API (see Task): hears why a task failed.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
