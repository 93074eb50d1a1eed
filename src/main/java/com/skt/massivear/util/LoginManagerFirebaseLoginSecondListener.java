/*
 * An OnCompleteListener from Google Play services tasks that holds a LoginManager and a
 * CommonCallback. When the Task finishes, successfully or not, it is handed with the callback to
 * onFirebaseLoginSecond.
 */
package com.skt.massivear.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginManagerFirebaseLoginSecondListener implements OnCompleteListener {
    public final LoginManager manager;
    public final CommonCallback callback;

    public LoginManagerFirebaseLoginSecondListener(LoginManager manager, CommonCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task result) {
        manager.onFirebaseLoginSecond(callback, result);
    }
}
