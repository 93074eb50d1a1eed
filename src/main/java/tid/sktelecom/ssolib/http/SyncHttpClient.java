/*
 * Performs a blocking HTTP(S) POST. Callers set a URL and add JSON parameters, then execute2()
 * starts an AsyncTask that sends the parameters as a JSON body, and waits on a shared monitor
 * until the task signals completion. The task writes its outcome into the shared response: OK with
 * the body only when the trimmed reply looks like a JSON object, SSL_VERIFY_FAIL when the
 * failure's cause is exactly CertificateException, and FAIL otherwise. After each request,
 * release() drops the connection, parameters, URL and lock. setUrl must therefore be called again
 * before the next execute2(), and earlier parameters are gone.
 */
package tid.sktelecom.ssolib.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.model.HttpSyncResponse;
import tid.sktelecom.ssolib.sync.CertTrustManager;

public class SyncHttpClient {
    private Context context = null;
    /**
     * Set by postRequest so release() can disconnect it once the request ends.
     */
    private URLConnection connection = null;
    private HashMap<String, Object> params = null;
    private String url;
    private HttpSyncResponse response;
    /**
     * Monitor that execute2() waits on; release() sets it to null and execute2() recreates it.
     */
    private Object lock = new Object();
    /**
     * Completion flag written under the monitor, so a notify that happens before the wait is not
     * lost.
     */
    private boolean done = false;
    private class RequestTask extends AsyncTask {
        /**
         * Synchronized on the RequestTask instance, not on lock.
         */
        private synchronized void release() {
            try {
                if (connection != null) {
                    if (connection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                    connection = null;
                }
                if (params != null) {
                    params.clear();
                    params = null;
                }
                if (url != null) {
                    url = null;
                }
                if (lock != null) {
                    lock = null;
                }
            } catch (Exception e) {
                Logger.debug("disconnect exception=" + e.toString());
            }
        }

        /**
         * Expects exactly two arguments, the URL and the body; any other count returns null before
         * any request is made.
         */
        protected String postRequest(String ... args) {
            if (args.length != 2) {
                return null;
            }
            // This local url shadows the field of the same name.
            String url = args[0];
            String bodyData = args[1];
            BufferedOutputStream bodyOut = null;
            // Starts empty, so a failed request returns an empty string while the real outcome is
            // carried in response.
            String serverResponse = "";
            try {
                URL strUrl = new URL(url);
                URLConnection urlConnection = strUrl.openConnection();
                urlConnection.setConnectTimeout(Constants.timeoutMillis);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                urlConnection.setRequestProperty("User-Agent", getUserAgent());
                urlConnection.setUseCaches(false);

                if (url.startsWith("https://")) {
                    TrustManager[] trustAllCerts = new TrustManager[]{new CertTrustManager()};
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, trustAllCerts, null);
                    final HttpsURLConnection httpsConnection = (HttpsURLConnection) urlConnection;
                    httpsConnection.setSSLSocketFactory(context.getSocketFactory());
                    httpsConnection.setRequestMethod("POST");
                    connection = httpsConnection;
                } else {
                    final HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
                    httpConnection.setRequestMethod("POST");
                    connection = httpConnection;
                }

                if (connection != null) {
                    connection.setRequestProperty("Connection", "Close");
                    connection.setConnectTimeout(Constants.timeoutMillis);
                    if (bodyData != null) {
                        Logger.debug(bodyData);
                        // Android's default charset is UTF-8, so this length matches the UTF-8
                        // bytes written below.
                        connection.setRequestProperty("Content-Length", String.valueOf(bodyData.getBytes().length));
                        connection.setDoOutput(true);
                        bodyOut = new BufferedOutputStream(connection.getOutputStream());
                        bodyOut.write(bodyData.getBytes("UTF-8"));
                        bodyOut.close();
                    } else {
                        Logger.debug("read prepare...setDoInput");
                        // A null body comes only from a null buildParamsJson result; the request
                        // then just reads the reply.
                        connection.setDoInput(true);
                    }
                    BufferedReader responseScanner = new BufferedReader(new InputStreamReader((connection.getInputStream()), "utf-8"));
                    String buffer;
                    // readLine drops line terminators, so "{\n\"a\":1\n}" is accumulated as
                    // "{\"a\":1}".
                    while ((buffer = responseScanner.readLine()) != null) {
                        serverResponse += buffer;
                    }
                    responseScanner.close();
                    Logger.info("requestChatMessage strUrl=" + url + ", serverResponse=" + serverResponse);
                    serverResponse = serverResponse.trim();
                    Logger.debug("API Result = " + serverResponse);
                    // After trimming, " {\"a\":1} " counts as OK, while "[1]" or an HTML page
                    // gives FAIL with no result set.
                    if (serverResponse.startsWith("{") && serverResponse.endsWith("}")) {
                        response.setResultCode("OK");
                        response.setResult(serverResponse);
                    } else {
                        response.setResultCode("FAIL");
                    }
                } else {
                    response.setResultCode("FAIL");
                }
            } catch (Exception e) {
                Logger.warn(e.toString());
                // Only a direct cause whose class is exactly CertificateException counts; a
                // subclass or a deeper cause gives FAIL.
                if (e.getCause() != null && e.getCause().getClass().equals(CertificateException.class)) {
                    Logger.error("server ssl check fail");
                    response.setResultCode("SSL_VERIFY_FAIL");
                } else {
                    response.setResultCode("FAIL");
                }
            } finally {
                // Wake up the caller blocked in execute2()
                // The monitor is kept before release(), because release() sets lock to null.
                final Object doneLock = lock;
                release();
                synchronized (doneLock) {
                    // Setting done under the same monitor lets the waiting loop in execute2() see
                    // it after waking.
                    done = true;
                    doneLock.notifyAll();
                }
            }
            return serverResponse;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // AsyncTask hands over the array given to execute(), which execute2() always builds as
            // a String[], so the cast holds.
            return postRequest((String[])params);
        }
    }

    private String getUserAgent() {
        // The header is always sent as an empty string.
        String userAgent = "";
        Logger.debug("user-agent=" + userAgent);
        return userAgent;
    }

    public SyncHttpClient(Context context) {
        this.context = context;
    }

    private String buildParamsJson() {
        return JsonUtil.toJson(this.params);
    }

    public HttpSyncResponse execute2() {
        // Preset to FAIL, so an early return, or any path that never sets a code, reports FAIL.
        response = new HttpSyncResponse();
        response.setResultCode("FAIL");
        if (url == null) {
            return response;
        }
        if (lock == null) {
            // A previous request's release() set lock to null, so a fresh monitor is needed for
            // each call.
            lock = new Object();
        }
        // Captured locally because the task nulls the field before notifying.
        final Object waitLock = lock;
        done = false;
        // AsyncTask.execute is called on the main thread, either directly or by posting there when
        // the caller is on another thread; the calling thread then blocks below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new RequestTask().execute(new String[]{url, buildParamsJson()});
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new RequestTask().execute(new String[]{url, buildParamsJson()});
                }
            });
        }
        // Block until the request task has finished
        try {
            synchronized (waitLock) {
                // The loop covers spurious wakeups and a task that finished before wait() was
                // reached.
                while (!done) {
                    waitLock.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interrupt, this returns whatever response holds, which may still be FAIL while
            // the task keeps running.
            Logger.warn(e.toString());
        }
        return response;
    }

    /**
     * Merges the keys of a JSON object into params, and later calls overwrite earlier keys; for
     * example, {"a":1} then {"a":2,"b":3} leaves a=2 and b=3.
     */
    public void addParams(String params) {
        Map<String, Object> result = JsonUtil.fromJson(params, Map.class);
        Set<String> key = result.keySet();
        if (this.params == null) {
            this.params = new HashMap<String, Object>();
        }
        for (String k : key) {
            this.params.put(k, result.get(k));
        }
    }

    public void setUrl(String url) {
        // Any string starting with "http", including "https", is kept as given; a relative path
        // such as "/login" gets the host URL prefixed.
        if (!url.startsWith("http")) {
            url = Constants.getHostUrl() + url;
        }
        this.url = url;
    }
}
