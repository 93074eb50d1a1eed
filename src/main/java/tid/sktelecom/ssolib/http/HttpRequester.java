/*
 * Runs one HTTP request per instance on a dedicated worker thread with its own Looper, and reports
 * the outcome to the caller's ResultDispatcher handler as message code 2001 (success), 2002
 * (failure or a JSON call whose reply is not an object) or 2003 (certificate error). send starts
 * the thread, which posts 1001 to its own handler. Handling 1001 runs performRequest, which posts
 * a result code back to that same handler. The handler then forwards the code and calls release,
 * which closes the connection, clears the parameters and quits the looper. Parameters from
 * addParamsJson must be added before send, because performRequest reads them on the worker thread
 * and turns them into a query string, form body or JSON body depending on RequestType.
 */
package tid.sktelecom.ssolib.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.LoadingDialog;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.sync.CertTrustManager;

public class HttpRequester {
    public enum RequestType {
        SEND_TYPE_GET, SEND_TYPE_POST, SEND_TYPE_PUT, SEND_TYPE_DELETE, SEND_TYPE_JSON
    }

    /**
     * Shared by all instances and incremented once per started worker thread, so the first request
     * logs sequence 10001.
     */
    private static int requestSeq = 10000;

    private Context context = null;
    /**
     * Assigned in performRequest and disconnected and nulled by disconnect2.
     */
    private URLConnection connection = null;
    /**
     * Non-null from send until release, and send refuses to start a second request while it is
     * set.
     */
    private Thread thread = null;
    private Looper looper = null;
    private Handler handler = null;

    /**
     * Values are either plain values, which are encoded directly, or nested maps, whose entries
     * buildQuery flattens into the query.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Checked only when the worker handler takes a message, so a request already inside
     * performRequest still runs; its result is then dropped and nothing is sent to the dispatcher.
     */
    private boolean stopRequested = false;
    /**
     * Created only when showLoading is true and the context is an Activity; disconnect2 dismisses
     * it and clears it.
     */
    private LoadingDialog loadingPopup = null;

    private boolean showLoading = false;
    /**
     * Used only to tag log lines for this request.
     */
    private int connSeq = 0;

    public void setShowLoading(boolean val)
    {
        this.showLoading = val;
    }

    public HttpRequester(Context context) {
        this.context = context;
    }

    public void stopRequest() {
        this.stopRequested = true;
    }

    /**
     * Parses a JSON object and merges its entries into params, so a key already present is
     * overwritten; for example "{\"id\":\"a\"}" adds id=a.
     */
    public void addParamsJson(String strParam) {
        Map<String, String> map = JsonUtil.fromJson(strParam, Map.class);
        for(String key : map.keySet()) {
            this.params.put(key, map.get(key));
        }
    }

    /**
     * A URL not starting with "http" is treated as a path on Constants.getHostUrl(), so "/login"
     * becomes the host URL followed by "/login", while both http and https URLs are used as given.
     */
    public void send(final String urlArg, final RequestType type, final ResultDispatcher resultDispatcher) {
        String strUrl = urlArg;
        if(!strUrl.startsWith("http")) {
            strUrl = Constants.getHostUrl() + strUrl;
        }

        final String requestURL = strUrl;
        if(this.thread == null) {
            if(this.showLoading) {
                try {
                    // LoadingDialog is only built for an Activity context; any failure showing it
                    // is logged and the request still starts.
                    if ((this.context != null) && (this.context instanceof Activity)) {
                        this.loadingPopup = new LoadingDialog(this.context);

                        if (this.loadingPopup != null) {
                            this.loadingPopup.show();
                        }
                    }
                }catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
            this.thread = new Thread(new Runnable() {
                public void run() {
                    // Must come before the Handler is created, because new Handler() binds to the
                    // current thread's looper and throws if the thread has none.
                    Looper.prepare();
                    connSeq = nextSeqNo();
                    looper = Looper.myLooper();
                    // Runs on the worker thread, so starting the request and forwarding its result
                    // happen one after another on the same thread.
                    handler = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Logger.debug("conn_seq[" + connSeq + "] what=" + msg.what + ", mStopRequest=" + stopRequested);

                            if (stopRequested) {
                                release();
                                return;
                            }
                            Message msg2;
                            switch (msg.what) {
                                // Success and failure are passed on with the same code and text
                                // object, so the receiver gets either the response body or an
                                // error message.
                                case 2001:
                                case 2002:
                                    if ((resultDispatcher != null) && (resultDispatcher.handler != null)) {
                                        msg2 = resultDispatcher.handler.obtainMessage(msg.what, msg.obj);
                                        resultDispatcher.handler.sendMessage(msg2);
                                    }
                                    release();
                                    break;
                                case 2003:
                                    if ((resultDispatcher != null) && (resultDispatcher.handler != null)) {
                                        msg2 = resultDispatcher.handler.obtainMessage(msg.what, msg.obj);
                                        resultDispatcher.handler.sendMessage(msg2);
                                    }
                                    release();
                                    break;
                                // Internal start signal; performRequest posts one of the result
                                // codes back, and that message ends the loop through release.
                                case 1001:
                                    performRequest(requestURL, type);
                                    break;
                            }
                        }
                    };
                    // Queued before the loop starts, so it is the first message processed.
                    handler.sendEmptyMessage(1001);
                    // Blocks here until release quits the looper, after which run returns and the
                    // thread ends.
                    Looper.loop();
                }
            });
            this.thread.setName("SSOTick");
            this.thread.start();
        }else {
            Logger.debug("SSO does not support REUSE.");
        }
    }


    private void performRequest(String urlArg, RequestType type) {
        String result = "";
        HttpURLConnection conn;

        try {
            String method = "GET";
            String body = null;
            switch (type) {
                case SEND_TYPE_JSON:
                    method = "POST";
                    body = toJsonParams();
                    break;
                case SEND_TYPE_GET:
                    urlArg = urlArg + "?" + buildQuery(type);
                    break;
                case SEND_TYPE_POST:
                    method = "POST";
                    body = buildQuery(type);
                    break;
                case SEND_TYPE_PUT:
                    method = "PUT";
                    body = buildQuery(type);
                    break;
                case SEND_TYPE_DELETE:
                    method = "DELETE";
                    urlArg = urlArg + "?" + buildQuery(type);
                    break;
                default:
                    urlArg = urlArg + "?" + buildQuery(type);
                    break;

            }
            final URL url = new URL(urlArg);
            final URLConnection baseConn = url.openConnection();
            baseConn.setConnectTimeout(Constants.timeoutMillis);
            baseConn.setReadTimeout(Constants.timeoutMillis);
            baseConn.setRequestProperty("Accept", "application/json");
            baseConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            baseConn.setRequestProperty("User-Agent", userAgent());
            baseConn.setUseCaches(false);
            // For https, a TLS context initialised with CertTrustManager replaces the default
            // trust managers for this connection, while host names are still checked by the
            // default verifier.
            if(url.getProtocol().equalsIgnoreCase("https")) {
                TrustManager[] trustAllCerts = new TrustManager[]{new CertTrustManager()};
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustAllCerts, null);
                HttpsURLConnection httpsconn = (HttpsURLConnection) baseConn;
                httpsconn.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsconn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

                httpsconn.setRequestMethod(method);

                conn = httpsconn;
            } else {
                conn = (HttpURLConnection) baseConn;
                conn.setRequestMethod(method);
            }
            // Stored in the field so disconnect2 can close it after the request.
            this.connection = conn;

            if(this.connection != null) {
                this.connection.setRequestProperty("Connection", "Close");
                this.connection.setConnectTimeout(Constants.timeoutMillis);
                this.connection.setReadTimeout(Constants.timeoutMillis);
                // Only POST, PUT and JSON requests have a body; writing it before asking for the
                // input stream sends the request with that body.
                if (body != null) {
                    Logger.debug(body);
                    this.connection.setRequestProperty("Content-Length", String.valueOf(body.getBytes().length));
                    this.connection.setDoOutput(true);
                    BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream(), 8192);
                    byte[] sendContentBytes = body.getBytes("UTF-8");
                    out.write(sendContentBytes);
                    out.close();
                }else {
                    Logger.debug("read prepare...setDoInput");
                    this.connection.setDoInput(true);
                }
                // Reads the reply as UTF-8 line by line and joins the lines without separators, so
                // "{\n}" becomes "{}". A non-2xx status makes getInputStream throw, which leads to
                // the 2002 path below.
                BufferedReader in = new BufferedReader(new InputStreamReader(this.connection.getInputStream(), "utf-8"), 8192);
                String tmp = "";
                while ((tmp = in.readLine()) != null) {
                    result = result + tmp;
                }
                in.close();
                Message msg;
                Logger.info("requestChatMessage strUrl=" + urlArg + ", result=" + result);
                // For JSON calls the trimmed reply counts as success only if it starts with "{"
                // and ends with "}"; "[1]" gives 2002. Other types always report 2001 with the
                // untrimmed text.
                if (RequestType.SEND_TYPE_JSON == type) {
                    String strResult = result.trim();
                    Logger.debug("API Result = " + strResult);
                    if ((strResult.startsWith("{")) && (strResult.endsWith("}"))) {
                        msg = this.handler.obtainMessage(2001, strResult);
                    } else {
                        msg = this.handler.obtainMessage(2002, strResult);
                    }
                } else {
                    msg = this.handler.obtainMessage(2001, result);
                }
                this.handler.sendMessage(msg);
            }else {
                Message msg = this.handler.obtainMessage(2002, "비정상적인 접속입니다.");
                this.handler.sendMessage(msg);
            }
            return;
        }catch (Exception localException) {
            Logger.warn("conn_seq[" + this.connSeq + "] execute exception=" + localException.toString());
            // Only an immediate cause whose class is exactly CertificateException gives 2003;
            // subclasses, deeper causes and every other exception give 2002 with a fixed error
            // text.
            if (localException.getCause()!=null && localException.getCause().getClass().equals(CertificateException.class)) {
                Message msg = this.handler.obtainMessage(2003, "SSL 인증서 확인 오류");
                this.handler.sendMessage(msg);
            } else {
                Message msg = this.handler.obtainMessage(2002, "네트워크 통신이 실패 하였습니다.");
                this.handler.sendMessage(msg);
            }
        }finally {
            // Runs before the handler takes the result message; the later release calls
            // disconnect2 again and finds the fields already null.
            disconnect2();
        }
    }

    /**
     * Returns an empty string, so the User-Agent header is sent empty.
     */
    private String userAgent() {
        String useranget = "";
        Logger.debug("user-agent=" + useranget);
        return useranget;
    }

    private synchronized int nextSeqNo() {
        return ++requestSeq;
    }

    /**
     * Closing the connection and clearing params share one try, and the popup has its own, so a
     * failure in the first still lets the dialog be dismissed.
     */
    private synchronized void disconnect2() {
        try {
            if (this.connection != null) {
                if ((this.connection instanceof HttpsURLConnection)) {
                    final HttpsURLConnection conn = (HttpsURLConnection) this.connection;
                    conn.disconnect();
                } else {
                    final HttpURLConnection conn2 = (HttpURLConnection) this.connection;
                    conn2.disconnect();
                }
                this.connection = null;
            }
            if (this.params != null) {
                this.params.clear();
                this.params = null;
            }
        } catch (Exception e) {
            Logger.debug("disconnect exception=" + e.toString());
        }

        try {
            if (this.loadingPopup != null) {
                Logger.debug("disconnect stop loadingPopup...");
                this.loadingPopup.dismiss();
                this.loadingPopup = null;
            }
        } catch (Exception e) {
            Logger.debug("disconnect stop loadingPopup exception=" + e.toString());
        }
        return;
    }

    /**
     * Serialises the whole params map, including any nested maps, as one JSON object.
     */
    private String toJsonParams() {
        return JsonUtil.toJson(params);
    }

    /**
     * Joins key=value pairs with "&" and drops the trailing one; a nested map contributes its own
     * keys and its outer key is left out. For example {a=1, m={x=2}} gives "a=1&x=2" in HashMap
     * iteration order, and empty params give "".
     */
    private String buildQuery(RequestType type) {
        StringBuilder result = new StringBuilder();
        Set<String> keys = this.params.keySet();
        for(String key : keys) {
            if(!(this.params.get(key) instanceof Map)) {
                result.append(key + "=" + encodeValue(this.params.get(key)) + "&");
            }else {
                @SuppressWarnings("unchecked")
                Map<String, String> subMap = (Map<String, String>) this.params.get(key);
                Set<String> keySet = subMap.keySet();
                for(String subKey : keySet) {
                    result.append(subKey + "=" + encodeValue(subMap.get(subKey)) + "&");
                }
            }
        }
        if(result.length() > 0) {
            result.setLength(result.length() -1);
        }
        return result.toString();
    }

    /**
     * String.valueOf turns null into "null" before encoding, and spaces become "+"; UTF-8 is
     * always supported on Java, so the unencoded fallback is not reached in practice.
     */
    private String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Quitting the looper lets Looper.loop return so the worker thread ends; clearing thread lets
     * send start a new request.
     */
    private void release() {
        disconnect2();
        if(this.looper != null) {
            this.looper.quit();
            this.looper = null;
            this.thread = null;
        }
    }
}
