/*
 * Holds the client id, client secret and client name that NaverLogin hands to the Naver OAuth SDK
 * in init. They can be set through the public fields, the three-argument constructor or the nested
 * Builder.
 */
package com.dalnevio.sociallogin.library.naver;

import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class NaverConfig extends SocialConfig {
    public String authClientId = "";
    public String authClientSecret = "";
    public String clientName = "";

    public NaverConfig() {
    }

    public NaverConfig(String authClientId, String authClientSecret, String clientName) {
        this.authClientId = authClientId;
        this.authClientSecret = authClientSecret;
        this.clientName = clientName;
    }

    /**
     * Each setter stores its value and returns the same Builder, so calls can be chained. build
     * copies the current values into a new NaverConfig, and a field that was never set keeps its
     * initial value.
     */
    public static class Builder {
        private String authClientId = "";
        private String authClientSecret = "";
        private String clientName = "";

        public Builder() {

        }

        public Builder setAuthClientId(String id) {
            authClientId = id;
            return this;
        }

        public Builder setAuthClientSecret(String secret) {
            authClientSecret = secret;
            return this;
        }

        public Builder setClientName(String name) {
            clientName = name;
            return this;
        }

        public NaverConfig build() {
            return new NaverConfig(authClientId, authClientSecret, clientName);
        }
    }
}
