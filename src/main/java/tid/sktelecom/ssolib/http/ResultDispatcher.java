/*
 * Turns messages posted to the public handler into ResultListener callbacks, mapping the message's
 * integer what code to a result string and passing the message's obj along as the text.
 */
package tid.sktelecom.ssolib.http;

import android.os.Handler;
import android.os.Message;

import tid.sktelecom.ssolib.core.Logger;

public class ResultDispatcher {

    public interface ResultListener {
        void onResult(String result, String message);
    }

    private ResultListener listener;
    public ResultDispatcher(ResultListener listener) {
        this.listener = listener;
    }
    /**
     * The Handler is built in a field initializer with no Looper argument, so it binds to the
     * Looper of the thread constructing this dispatcher, and construction fails on a thread
     * without one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug("what=" + msg.what);
            // Result codes posted with the response text as obj
            switch (msg.what) {
                case 2001:
                    listener.onResult("OK", (String)msg.obj);
                    break;
                case 2002:
                    listener.onResult("FAIL", (String)msg.obj);
                    break;
                case 2003:
                    listener.onResult("SSL_VERIFY_FAIL", (String) msg.obj);
                    break;
                // Any other what value is dropped without calling the listener.
                default:
                    break;
            }
        }
    };
}
