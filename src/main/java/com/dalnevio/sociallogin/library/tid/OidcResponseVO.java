/*
 * Gson target for the TID SSO SDK's result map after it is re-serialized as JSON. Field names
 * match the map keys, and processLogin reads sso_login_id and id_token.
 */
package com.dalnevio.sociallogin.library.tid;

public class OidcResponseVO {
    public String id_token;
    public String ist;
    public String token_type;
    public String redirect_uri;
    public String sso_login_id;
    public String auto_login_yn;
    public String local_auto_login_yn;
    public String app_link_token;
    public String validate_yn;
    public String error;
    public String error_description;
    public String login_id;
    public String sso_session_id;
    public String state;

    public OidcResponseVO() {

    }
}
