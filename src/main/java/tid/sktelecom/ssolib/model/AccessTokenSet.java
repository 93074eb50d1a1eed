package tid.sktelecom.ssolib.model;

/**
 * An access token kept in the token database, with the login id it belongs to.
 */
public class AccessTokenSet {
    private String loginId;
    private String accessToken;

    public AccessTokenSet(String loginId, String accessToken) {
        this.loginId = loginId;
        this.accessToken = accessToken;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
