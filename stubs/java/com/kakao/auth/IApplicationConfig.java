// Stand-in for the Kakao SDK v1 (not served): the application settings an adapter gives the SDK.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
