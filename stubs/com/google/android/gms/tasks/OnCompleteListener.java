/* Stand-in for the play-services task type: called once a task has finished. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
