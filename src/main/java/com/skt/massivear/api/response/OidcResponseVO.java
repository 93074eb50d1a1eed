/*
 * Carries the string fields of an OIDC login reply (tokens, ids, flags and error text) and turns
 * itself back into JSON with Gson.
 */
package com.skt.massivear.api.response;

import com.google.gson.Gson;

public class OidcResponseVO {
    public String id_token;
    public String sso_login_id;
    public String login_id;
    public String state;
    public String auto_login_yn;
    public String app_link_token;
    public String redirect_uri;
    public String local_auto_login_yn;
    public String error_description;
    public String ist;
    public String validate_yn;
    public String token_type;
    public String sso_session_id;
    public String error;

    public OidcResponseVO() {
    }

    /**
     * Gson writes each field under its snake_case name and, by default, leaves out fields that are
     * null.
     */
    public String ToJson() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
