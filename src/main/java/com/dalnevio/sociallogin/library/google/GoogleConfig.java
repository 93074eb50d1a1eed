/*
 * Holds the Google sign-in settings that GoogleLogin.init reads. requireEmail adds the email
 * request, and clientTokenId is passed to requestIdToken. It can be built with the constructors or
 * with Builder, whose defaults (false and an empty string) match the field defaults.
 */
package com.dalnevio.sociallogin.library.google;

import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class GoogleConfig extends SocialConfig {
    public boolean requireEmail = false;  //이메일 필수 요청

    public String clientTokenId = "";

    public GoogleConfig() {
    }

    public GoogleConfig(boolean requireEmail, String clientTokenId) {
        this.requireEmail = requireEmail;
        this.clientTokenId = clientTokenId;
    }

    public static class Builder {
        private boolean requireEmail = false;
        private String clientTokenId = "";

        public GoogleConfig build() {
            return new GoogleConfig(requireEmail, clientTokenId);
        }

        public Builder setClientTokenId(String clientTokenId) {
            this.clientTokenId = clientTokenId;

            return this;
        }

        public Builder setRequireEmail(boolean requireEmail) {
            this.requireEmail = requireEmail;

            return this;
        }
    }
}
