// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the response code and
// message of an IAP call; 0 is success.
package com.gaa.sdk.iap;

public final class IapResult {
    private final int responseCode;
    private final String message;

    IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == PurchaseClient.ResponseCode.RESULT_OK;
    }
}
