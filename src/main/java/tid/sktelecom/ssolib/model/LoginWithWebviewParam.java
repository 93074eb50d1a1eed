/*
 * Holds the parameters for a webview login as plain mutable fields, with a getter and setter for
 * each, and makes them Parcelable so Android can pass them between components inside an Intent or
 * Bundle. A caller fills the object through setters. writeToParcel then flattens every field into
 * a Parcel in one fixed order, and CREATOR rebuilds the object through the protected Parcel
 * constructor, which reads the fields back in that same order. String fields travel as Parcel
 * strings, and boolean fields travel as single bytes.
 */
package tid.sktelecom.ssolib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any String field that is never set stays null, and writeString/readString carry that null across
 * the parcel unchanged. Any boolean field that is never set stays false.
 */
public class LoginWithWebviewParam implements Parcelable{
    private String serviceType;
    private boolean isServiceTypeChangeAble;
    private String loginID;
    private String mergeLoginID;
    private boolean isLocalAutoLogin;
    private String linkChannelName;
    private String linkChannelID;
    private boolean linkIsRealName;
    private boolean linkIsAgreeProcess;
    private String multiAppLinkCode;
    private String code;
    private String accessToken;
    private String ssoSessions;
    private String ssoLoginID;
    private boolean isWidget;
    private String sessionId;
    private String ssoToken;
    private boolean isBackground;
    private String codeVerifier;
    private String codeChallenge;
    private String unifiedDeviceId;
    private String encryptedCi;
    private boolean dontNeedSessions;

    /**
     * Needed alongside the Parcel constructor so callers can build an empty instance and fill it
     * with the setters before parceling it.
     */
    public LoginWithWebviewParam() { }

    public String getServiceType() {
        return serviceType;
    }

    public boolean isServiceTypeChangeAble() {
        return isServiceTypeChangeAble;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getMergeLoginID() {
        return mergeLoginID;
    }

    public boolean isLocalAutoLogin() {
        return isLocalAutoLogin;
    }

    public String getLinkChannelName() {
        return linkChannelName;
    }

    public String getLinkChannelID() {
        return linkChannelID;
    }

    public boolean getLinkIsRealName() {
        return linkIsRealName;
    }

    public boolean getLinkIsAgreeProcess() {
        return linkIsAgreeProcess;
    }

    public String getMultiAppLinkCode() {
        return multiAppLinkCode;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSsoSessions() {
        return ssoSessions;
    }

    public String getSsoLoginID() { return ssoLoginID; }

    public boolean getIsWidget() {
        return isWidget;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public boolean getIsBackground() { return isBackground; }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public String getUnifiedDeviceId() { return unifiedDeviceId; }

    public String getEncryptedCi() { return encryptedCi; }

    public boolean getDontNeeedSessions() { return dontNeedSessions; }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeChangeAble(boolean serviceTypeChangeAble) {
        isServiceTypeChangeAble = serviceTypeChangeAble;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setMergeLoginID(String mergeLoginID) {
        this.mergeLoginID = mergeLoginID;
    }

    public void setLocalAutoLogin(boolean localAutoLogin) {
        isLocalAutoLogin = localAutoLogin;
    }

    public void setLinkChannelName(String linkChannelName) {
        this.linkChannelName = linkChannelName;
    }

    public void setLinkChannelID(String linkChannelID) {
        this.linkChannelID = linkChannelID;
    }

    public void setLinkIsRealName(boolean linkIsRealName) {
        this.linkIsRealName = linkIsRealName;
    }

    public void setLinkIsAgreeProcess(boolean linkIsAgreeProcess) {
        this.linkIsAgreeProcess = linkIsAgreeProcess;
    }

    public void setMultiAppLinkCode(String multiAppLinkCode) {
        this.multiAppLinkCode = multiAppLinkCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSsoSessions(String ssoSessions) {
        this.ssoSessions = ssoSessions;
    }

    public void setSsoLoginID(String ssoLoginID) { this.ssoLoginID = ssoLoginID; }

    public void setIsWidget(boolean isWidget) {
        this.isWidget = isWidget;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSsoToken(String ssoToken) { this.ssoToken = ssoToken; }

    public void setIsBackground(boolean isBackground) { this.isBackground = isBackground; }

    public void setCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    public void setCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }

    public void setUnifiedDeviceId(String unifiedDeviceId) { this.unifiedDeviceId = unifiedDeviceId; }

    public void setEncryptedCi(String encryptedCi) { this.encryptedCi = encryptedCi; }

    public void setDontNeeedSessions(boolean dontNeedSessions) { this.dontNeedSessions = dontNeedSessions; }

    //Parcelable
    protected LoginWithWebviewParam(Parcel in) {
        // A Parcel stores no field names, so these reads must follow writeToParcel's write order
        // exactly. If two string reads were swapped, each field would receive the other's value.
        // If a string read and a byte read were swapped, everything from that point on would be
        // read from the wrong position in the stream.
        serviceType = in.readString();
        // Each boolean is read back from the byte written as 1 or 0; any nonzero byte counts as
        // true, so a written 1 restores true and a 0 restores false.
        isServiceTypeChangeAble = in.readByte() != 0;
        loginID = in.readString();
        mergeLoginID = in.readString();
        isLocalAutoLogin = in.readByte() != 0;
        linkChannelName = in.readString();
        linkChannelID = in.readString();
        linkIsRealName = in.readByte() != 0;
        linkIsAgreeProcess = in.readByte() != 0;
        multiAppLinkCode = in.readString();
        code = in.readString();
        accessToken = in.readString();
        ssoSessions = in.readString();
        ssoLoginID = in.readString();
        isWidget = in.readByte() != 0;
        sessionId = in.readString();
        ssoToken = in.readString();
        isBackground = in.readByte() != 0;
        codeVerifier = in.readString();
        codeChallenge = in.readString();
        unifiedDeviceId = in.readString();
        encryptedCi = in.readString();
        dontNeedSessions = in.readByte() != 0;
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when it unparcels
     * the class, so its name and modifiers cannot change.
     */
    public static final Parcelable.Creator<LoginWithWebviewParam> CREATOR = new Parcelable.Creator<LoginWithWebviewParam>() {
        @Override
        public LoginWithWebviewParam createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes this object's fields from the
            // Parcel's current read position.
            return new LoginWithWebviewParam(in);
        }

        @Override
        public LoginWithWebviewParam[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; Parcel uses it when it
            // reads typed arrays of this class.
            return new LoginWithWebviewParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and bytes are written, with no file descriptors or other
        // special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence defines the parcel layout. A new field has to go into the same
        // position here and in the Parcel constructor, or every field after it will be misread.
        // The flags argument is not consulted.
        dest.writeString(serviceType);
        // Each boolean is encoded as the byte 1 for true and 0 for false, and the constructor
        // decodes it with "!= 0".
        dest.writeByte((byte) (isServiceTypeChangeAble ? 1 : 0));
        dest.writeString(loginID);
        dest.writeString(mergeLoginID);
        dest.writeByte((byte) (isLocalAutoLogin ? 1 : 0));
        dest.writeString(linkChannelName);
        dest.writeString(linkChannelID);
        dest.writeByte((byte) (linkIsRealName ? 1 : 0));
        dest.writeByte((byte) (linkIsAgreeProcess ? 1 : 0));
        dest.writeString(multiAppLinkCode);
        dest.writeString(code);
        dest.writeString(accessToken);
        dest.writeString(ssoSessions);
        dest.writeString(ssoLoginID);
        dest.writeByte((byte) (isWidget ? 1 : 0));
        dest.writeString(sessionId);
        dest.writeString(ssoToken);
        dest.writeByte((byte) (isBackground ? 1 : 0));
        dest.writeString(codeVerifier);
        dest.writeString(codeChallenge);
        dest.writeString(unifiedDeviceId);
        dest.writeString(encryptedCi);
        // Last value written; the constructor reads dontNeedSessions last as well, so the two stay
        // aligned at the end of the stream.
        dest.writeByte((byte) (dontNeedSessions ? 1 : 0));
    }
}
