/*
 * Holds the Kakao login options: which extra account fields a login asks for, and which AuthType
 * opens the session. KakaoLogin reads the four require flags to choose the kakao_account keys it
 * requests, and passes authType to Session.open. The nested Builder collects the same values,
 * starting from false and KAKAO_LOGIN_ALL, and hands them to the five-argument constructor.
 */
package com.dalnevio.sociallogin.library.kakao;

import com.kakao.auth.AuthType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class KakaoConfig extends SocialConfig {
    //카카오 간편가입을 위해 동의하여야 하는 항목
    public boolean requireEmail = false;
    public boolean requireAgeRange = false;
    public boolean requireBirthday = false;
    public boolean requireGender = false;

    /**
     * Used only when login cannot reopen a stored session and has to call Session.open.
     */
    public AuthType authType = AuthType.KAKAO_LOGIN_ALL;

    // 생성자

    public KakaoConfig() {

    }

    public KakaoConfig(boolean requireEmail, boolean requireAgeRange,
                        boolean requireBirthday, boolean requireGender, AuthType authType) {
        this.requireEmail = requireEmail;
        this.requireAgeRange = requireAgeRange;
        this.requireBirthday = requireBirthday;
        this.requireGender = requireGender;
        this.authType = authType;
    }

    public static class Builder {
        private boolean requireEmail = false;
        private boolean requireAgeRange = false;
        private boolean requireBirthday = false;
        private boolean requireGender = false;
        private AuthType authType = AuthType.KAKAO_LOGIN_ALL;
        /**
         * These setters can only switch a flag on; once a flag is set, nothing in the Builder
         * turns it off again.
         */
        public Builder setRequireEmail() {
            requireEmail = true;
            return this;
        }
        public Builder setRequireAgeRange() {
            requireAgeRange = true;
            return this;
        }
        public Builder setRequireBirthday() {
            requireBirthday = true;
            return this;
        }
        public Builder setRequireGender() {
            requireGender = true;
            return this;
        }
        public Builder setAuthType(AuthType authType) {
            this.authType = authType;
            return this;
        }

        public KakaoConfig build() {
            return new KakaoConfig(requireEmail, requireAgeRange,
                    requireBirthday, requireGender, authType);
        }
    }
}
