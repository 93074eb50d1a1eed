/*
 * Names the map slots used by FragmentHelper, and toString gives the short key, e.g. TOTAL_MENU
 * gives "TotalMenu".
 */
package com.skt.massivear.fragment;

public enum FragmentType {
    BASE("Base"),
    CENTER("Center"),
    OPEN_GALLERY("OpenGallery"),
    TOTAL_MENU("TotalMenu"),
    NOTICE("Notice"),
    TUTORIAL("Tutorial"),
    SOCIAL_LOGIN("SocialLogin"),
    SOCIAL_LOGIN_SERVICE_TERM("SocialLoginServiceTerm");

    private final String type;

    FragmentType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
