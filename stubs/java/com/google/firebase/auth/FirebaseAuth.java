// Stand-in for Firebase Auth (not served): anonymous sign-in without a server. The first
// signInAnonymously makes a random uid that is kept for the life of the process; later calls
// return the same user. The task completes at once and, as with the real SDK, its listeners run
// on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private String uid;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    /** The signed-in user's uid, or null before the first sign-in. */
    public synchronized String getUid() {
        return uid;
    }
}
