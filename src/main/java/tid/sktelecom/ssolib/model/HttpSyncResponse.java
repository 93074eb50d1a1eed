package tid.sktelecom.ssolib.model;

/**
 * Outcome of a SyncHttpClient call: the result code ("OK", "FAIL" or "SSL_VERIFY_FAIL") and the
 * response body.
 */
public class HttpSyncResponse {
    private String resultCode;
    private String result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
