/*
 * A plain mutable holder of six string and eight boolean values, each read and written through its
 * own getter and setter, with no checks, defaults or derived values. A new instance therefore has
 * null strings and false flags until the caller sets them, and every value stays changeable after
 * the object is handed on.
 */
package tid.sktelecom.ssolib.model;

/**
 * Parameters of a login with a stored SSO token (ssologin.do).
 */
public class LoginWithUserIdParam {
    private String ssoLoginID;
    private String serviceType;
    private String mergeLoginID;
    private String linkChannelID;
    private String linkChannelName;
    private boolean linkIsRealName;
    private boolean linkIsAgreeProcess;
    private String multiAppLinkCode;
    /**
     * For fields with an is prefix, the setters drop it (setRetry, setWidget, setLocalAutoLogin,
     * setBackground), so accessor-based tools see properties named retry, widget and so on, while
     * field-based mapping such as JsonUtil's uses the field names isRetry and isWidget.
     */
    private boolean isRetry;
    private boolean isWidget;
    private boolean showLoadingPopup;
    private boolean isLocalAutoLogin;
    private boolean isBackground;
    private boolean ssoCallback;

    /**
     * Getters return the stored value as is, null when it was never set.
     */
    public String getSsoLoginID() {
        return ssoLoginID;
    }

    public void setSsoLoginID(String ssoLoginID) {
        this.ssoLoginID = ssoLoginID;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMergeLoginID() {
        return mergeLoginID;
    }

    public void setMergeLoginID(String mergeLoginID) {
        this.mergeLoginID = mergeLoginID;
    }

    public String getLinkChannelID() {
        return linkChannelID;
    }

    public void setLinkChannelID(String linkChannelID) {
        this.linkChannelID = linkChannelID;
    }

    public String getLinkChannelName() {
        return linkChannelName;
    }

    public void setLinkChannelName(String linkChannelName) {
        this.linkChannelName = linkChannelName;
    }

    /**
     * Boolean getters are named after the fields as they stand: this one adds is to
     * linkIsRealName, while linkIsAgreeProcess and ssoCallback are read with a get prefix, so
     * callers must use these exact names.
     */
    public boolean isLinkIsRealName() {
        return linkIsRealName;
    }

    public void setLinkIsRealName(boolean linkIsRealName) {
        this.linkIsRealName = linkIsRealName;
    }

    public boolean getLinkIsAgreeProcess() {
        return linkIsAgreeProcess;
    }

    public void setLinkIsAgreeProcess(boolean linkIsAgreeProcess) {
        this.linkIsAgreeProcess = linkIsAgreeProcess;
    }

    public String getMultiAppLinkCode() {
        return multiAppLinkCode;
    }

    public void setMultiAppLinkCode(String multiAppLinkCode) {
        this.multiAppLinkCode = multiAppLinkCode;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean retry) {
        this.isRetry = retry;
    }

    public boolean isWidget() {
        return isWidget;
    }

    public void setWidget(boolean widget) {
        this.isWidget = widget;
    }

    public boolean isShowLoadingPopup() {
        return showLoadingPopup;
    }

    public void setShowLoadingPopup(boolean showLoadingPopup) {
        this.showLoadingPopup = showLoadingPopup;
    }

    public boolean isLocalAutoLogin() {
        return isLocalAutoLogin;
    }

    public void setLocalAutoLogin(boolean localAutoLogin) {
        this.isLocalAutoLogin = localAutoLogin;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        this.isBackground = background;
    }

    /**
     * True when the login comes from the account selection page.
     */
    public boolean getSsoCallback() {
        return ssoCallback;
    }

    public void setSsoCallback(boolean ssoCallback) {
        this.ssoCallback = ssoCallback;
    }
}
