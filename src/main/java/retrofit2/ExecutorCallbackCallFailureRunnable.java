/*
 * Defers a call failure onto whichever executor runs it. It holds the call object, the callback
 * and the throwable, and run() passes the last two to that call object's failure handler. Nothing
 * is delivered until run() is invoked.
 */
package retrofit2;

public final class ExecutorCallbackCallFailureRunnable implements Runnable {
    public final Callback callback;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCallbackCall;
    public final Throwable throwable;

    public ExecutorCallbackCallFailureRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCallbackCall, Callback callback, Throwable th) {
        this.executorCallbackCall = executorCallbackCall;
        this.callback = callback;
        this.throwable = th;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.executorCallbackCall._lambda$onFailure$1$DefaultCallAdapterFactory$ExecutorCallbackCall$1(this.callback, this.throwable);
    }
}
