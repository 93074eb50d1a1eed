/*
 * An OnCompleteListener from Google Play services tasks, holding a LoginManager and a
 * CommonCallback. When the Task completes, whether it succeeded or failed, the Task and callback
 * are passed to onFirebaseLoginFirst.
 */
package com.skt.massivear.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginManagerFirebaseLoginFirstListener implements OnCompleteListener {
    public final LoginManager manager;
    public final CommonCallback callback;

    public LoginManagerFirebaseLoginFirstListener(LoginManager manager, CommonCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task result) {
        manager.onFirebaseLoginFirst(callback, result);
    }
}
