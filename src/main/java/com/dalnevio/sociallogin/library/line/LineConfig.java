/*
 * Holds the LINE channel id that LineLogin passes to the LINE SDK when it builds the login intent;
 * the Builder defaults it to an empty string.
 */
package com.dalnevio.sociallogin.library.line;

import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class LineConfig extends SocialConfig {
    public String channelId = "";

    public LineConfig(String channelId) {
        this.channelId = channelId;
    }

    public static class Builder {
        private String channelId = "";
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public LineConfig build() {
            return new LineConfig(channelId);
        }
    }
}
