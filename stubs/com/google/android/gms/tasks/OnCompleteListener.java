// Stand-in for OnCompleteListener of Google Play services tasks (the push client is not used here): hears a Task finish.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
