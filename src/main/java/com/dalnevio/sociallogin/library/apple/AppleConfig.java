/*
 * Holds the two strings that AppleLogin joins into the sign-in page URL.
 */
package com.dalnevio.sociallogin.library.apple;

import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class AppleConfig extends SocialConfig {
    public String domain;
    public String query;
}
