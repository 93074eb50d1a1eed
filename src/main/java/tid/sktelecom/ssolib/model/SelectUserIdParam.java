/*
 * Holds the account choice as plain mutable fields with matching getters and setters, doing no
 * checks or conversion, so a reader gets back exactly what was last set.
 */
package tid.sktelecom.ssolib.model;

/**
 * Parameters of the account selection screen, and of the page result (result code and login id)
 * that continues from it.
 */
public class SelectUserIdParam {
    /**
     * The boolean flags start false and the String fields start null until their setters run; no
     * field here depends on another.
     */
    private boolean isTransferLogin;
    private boolean isIDPWLogin;
    private String mergeLoginID;
    private String tmapID;
    private String linkChannelName;
    private String linkChannelID;
    private boolean linkIsRealName;
    private String multiAppLinkCode;
    /**
     * Set by their own setters, apart from the fields above, so a reader should allow for null
     * when they were never set.
     */
    private String resultCode;
    private String loginID;

    public boolean isTransferLogin() {
        return isTransferLogin;
    }

    /**
     * Setter names drop the field's is prefix: setTransferLogin writes isTransferLogin, and
     * setIDPWLogin writes isIDPWLogin.
     */
    public void setTransferLogin(boolean transferLogin) {
        this.isTransferLogin = transferLogin;
    }

    public boolean isIDPWLogin() {
        return isIDPWLogin;
    }

    public void setIDPWLogin(boolean idPwLogin) {
        this.isIDPWLogin = idPwLogin;
    }

    public String getMergeLoginID() {
        return mergeLoginID;
    }

    public void setMergeLoginID(String mergeLoginID) {
        this.mergeLoginID = mergeLoginID;
    }

    public String getTmapID() {
        return tmapID;
    }

    public void setTmapID(String tmapID) {
        this.tmapID = tmapID;
    }

    public String getLinkChannelName() {
        return linkChannelName;
    }

    public void setLinkChannelName(String linkChannelName) {
        this.linkChannelName = linkChannelName;
    }

    public String getLinkChannelID() {
        return linkChannelID;
    }

    public void setLinkChannelID(String linkChannelID) {
        this.linkChannelID = linkChannelID;
    }

    /**
     * The getter keeps the field's whole name, so it reads isLinkIsRealName.
     */
    public boolean isLinkIsRealName() {
        return linkIsRealName;
    }

    public void setLinkIsRealName(boolean linkIsRealName) {
        this.linkIsRealName = linkIsRealName;
    }

    /**
     * No caller sets it, so it stays null.
     */
    public String getMultiAppLinkCode() {
        return multiAppLinkCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }
}
