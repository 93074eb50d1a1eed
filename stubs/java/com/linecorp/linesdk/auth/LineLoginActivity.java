// Stand-in for the LINE SDK (not served): its login screen, with no UI. It signs the fixed
// stand-in account in at once (access token "stub-line-token-1"; the profile only when the
// "profile" scope was asked for) and finishes with the result. An empty channel id fails with
// INTERNAL_ERROR. Needs a manifest entry (android:exported="false") to be started.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiResponseCode;

import java.util.ArrayList;

public class LineLoginActivity extends Activity {
    private static final String ACCESS_TOKEN = "stub-line-token-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String channelId = request.getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID);
        Intent result = new Intent();
        if (channelId == null || channelId.isEmpty()) {
            result.putExtra(LineLoginApi.EXTRA_RESPONSE_CODE, LineApiResponseCode.INTERNAL_ERROR.name());
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra(LineLoginApi.EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name());
            result.putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, ACCESS_TOKEN);
            ArrayList<String> scopes = request.getStringArrayListExtra(LineLoginApi.EXTRA_SCOPES);
            if (scopes != null && scopes.contains("profile")) {
                result.putExtra(LineLoginApi.EXTRA_USER_ID, "U1000001");
                result.putExtra(LineLoginApi.EXTRA_DISPLAY_NAME, "LINE Stand-in");
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
