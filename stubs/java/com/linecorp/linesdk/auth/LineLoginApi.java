// Stand-in for the LINE SDK (not served): the login intent starts LineLoginActivity, which signs
// the fixed stand-in account in at once (no UI) and returns the result to the caller's
// onActivityResult; getLoginResultFromIntent reads that result back.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.stub.CHANNEL_ID";
    static final String EXTRA_SCOPES = "com.linecorp.linesdk.stub.SCOPES";
    static final String EXTRA_RESPONSE_CODE = "com.linecorp.linesdk.stub.RESPONSE_CODE";
    static final String EXTRA_ACCESS_TOKEN = "com.linecorp.linesdk.stub.ACCESS_TOKEN";
    static final String EXTRA_USER_ID = "com.linecorp.linesdk.stub.USER_ID";
    static final String EXTRA_DISPLAY_NAME = "com.linecorp.linesdk.stub.DISPLAY_NAME";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        return new Intent(context, LineLoginActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }

    /** A missing result (the login screen closed without one) counts as CANCEL. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_RESPONSE_CODE);
        if (code == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        LineApiResponseCode responseCode = LineApiResponseCode.valueOf(code);
        if (responseCode != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(responseCode, null, null);
        }
        LineCredential credential = new LineCredential(
                new LineAccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN)));
        String userId = data.getStringExtra(EXTRA_USER_ID);
        LineProfile profile = userId == null ? null
                : new LineProfile(userId, data.getStringExtra(EXTRA_DISPLAY_NAME), null);
        return new LineLoginResult(responseCode, credential, profile);
    }
}
