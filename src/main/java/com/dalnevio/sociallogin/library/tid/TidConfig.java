/*
 * Settings for TidLogin. init passes clientId and clientName to the SSO SDK, and clientId also
 * goes into every login parameter map.
 */
package com.dalnevio.sociallogin.library.tid;

import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class TidConfig extends SocialConfig {
    public String clientId = "";
    public String clientName = "";
    public String firebaseId = "";
    public String firebaseToken = "";

    public TidConfig() {

    }
}
