// Stand-in for Firebase App Indexing (not on Maven Central): Play services cannot run here, so reported
// actions are recorded nowhere; each report completes at once.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private FirebaseUserActions() {}

    public static FirebaseUserActions getInstance() { return INSTANCE; }

    public Task<Void> end(Action action) { return Tasks.forResult(null); }
}
