package com.dalnevio.sociallogin.library.facebook;

import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings read by FacebookLogin. requestOptions is refilled by every login() with the read
 * permissions it asks for. imageEnum.toString() is the Graph field added to the profile request.
 */
public class FacebookConfig extends SocialConfig {
    public List<String> requestOptions = new ArrayList<>();

    public FacebookImageEnum imageEnum = FacebookImageEnum.Large;

    public FacebookConfig() {
    }

    /**
     * The profile picture field. It yields a "picture" object with data.url, which FacebookLogin
     * reads.
     */
    public enum FacebookImageEnum {
        Large("picture.type(large)");

        private final String field;

        FacebookImageEnum(String field) {
            this.field = field;
        }

        @Override
        public String toString() {
            return field;
        }
    }
}
