// Stand-in for the Kakao SDK v1 (not served): init creates the current Session once; later calls keep it (and its token)
// and only take the new adapter.
package com.kakao.auth;

public final class KakaoSDK {
    private KakaoSDK() {
    }

    public static synchronized void init(KakaoAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null");
        }
        Session.initialize(adapter);
    }
}
