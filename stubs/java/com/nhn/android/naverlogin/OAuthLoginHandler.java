// Stand-in for the Naver login SDK (not served): told, on the main looper, how a login ended.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
