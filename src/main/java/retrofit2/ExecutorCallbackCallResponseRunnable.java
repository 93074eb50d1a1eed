/*
 * Defers a successful response onto whichever executor runs it. It holds the call object, the
 * callback and the response, and run() passes the last two to that call object's response handler.
 * Nothing is delivered until run() is invoked.
 */
package retrofit2;

public final class ExecutorCallbackCallResponseRunnable implements Runnable {
    public final Callback callback;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCallbackCall;
    public final Response response;

    public ExecutorCallbackCallResponseRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCallbackCall, Callback callback, Response response) {
        this.executorCallbackCall = executorCallbackCall;
        this.callback = callback;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.executorCallbackCall._lambda$onResponse$0$DefaultCallAdapterFactory$ExecutorCallbackCall$1(this.callback, this.response);
    }
}
