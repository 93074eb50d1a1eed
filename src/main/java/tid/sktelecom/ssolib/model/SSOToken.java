/*
 * Holds one SSO token record as strings: token, session id, login id, creation date and several
 * flag values. Implements Serializable and Comparable, with compareTo() ordering records newest
 * first by creation-date string. Most setters turn null or empty input into "", while the MDN,
 * email, MDN-id and type setters store their argument as given.
 */
package tid.sktelecom.ssolib.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * <pre>
 * - SSO 토큰 정보 클래스
 * </pre>
 */
public class SSOToken implements Serializable, Comparable<SSOToken> {
	private String mSSOToken;
	private String mSessionID;
	private String mLoginID;
	/**
	 * Creation date compared as a string by compareTo().
	 */
	private String mCreateDate;
	private String mLocalAutoLoginYn;
	private String mTokenRefreshYn;
	private String mVisibleType;
	private String mdnVerifiedYn;
	private String emailVerifiedYn;
	private String ssoMdnId;
	private String mType;
	private String mRealYN;

	// 생성일순으로 정렬
	@Override
	public int compareTo(SSOToken object) {
		// Equal references give 0, and a null date sorts first. Otherwise the comparison is
		// reversed, so a greater date string sorts earlier: this "B" against object "A" gives
		// "A".compareTo("B"), negative, placing "B" first. An empty date sorts after any non-empty
		// one.
		if (this.mCreateDate == object.mCreateDate) {
			return 0;
		}

		if (this.mCreateDate == null) {
			return -1;
		}

		if (object.mCreateDate == null) {
			return 1;
		}

		return object.mCreateDate.compareTo(this.mCreateDate);
	}

	public String getCreateDate() {
		return this.mCreateDate;
	}

	public String getEmailVerifiedYn() {
		return emailVerifiedYn;
	}

	public String getLocalAutoLoginYn() {
		return this.mLocalAutoLoginYn;
	}

	public String getLoginID() {
		return this.mLoginID;
	}

	public String getMdnVerifiedYn() {
		return mdnVerifiedYn;
	}

	public String getRealYN() {
		return this.mRealYN;
	}

	public String getSSOToken() {
		return this.mSSOToken;
	}

	public String getSessionID() {
		return this.mSessionID;
	}

	public String getSsoMdnId() {
		return ssoMdnId;
	}

	public String getTokenRefreshYn() {
		return this.mTokenRefreshYn;
	}

	public String getType() {
		return this.mType;
	}

	public String getVisibleType() {
		return this.mVisibleType;
	}

	public void setCreateDate(String createDate) {
		// Null or empty becomes "", so once set the field is non-null and only an unset date
		// reaches compareTo() as null.
		this.mCreateDate = TextUtils.isEmpty(createDate) ? "" : createDate;
	}

	public void setEmailVerifiedYn(String emailVerifiedYn) {
		this.emailVerifiedYn = emailVerifiedYn;
	}

	public void setLocalAutoLoginYn(String localAutoLoginYn) {
		this.mLocalAutoLoginYn = TextUtils.isEmpty(localAutoLoginYn) ? "" : localAutoLoginYn;
	}

	public void setLoginID(String loginID) {
		this.mLoginID = TextUtils.isEmpty(loginID) ? "" : loginID;
	}

	public void setMdnVerifiedYn(String mdnVerifiedYn) {
		this.mdnVerifiedYn = mdnVerifiedYn;
	}

	public void setRealYN(String realYN) {
		this.mRealYN = TextUtils.isEmpty(realYN) ? "" : realYN;
	}

	public void setSSOToken(String token) {
		this.mSSOToken = TextUtils.isEmpty(token) ? "" : token;
	}

	public void setSessionID(String sessionId) {
		// SSORequest's builder URI-encodes this value, which this normalization keeps non-null
		// once set.
		this.mSessionID = TextUtils.isEmpty(sessionId) ? "" : sessionId;
	}

	public void setSsoMdnId(String ssoMdnId) {
		this.ssoMdnId = ssoMdnId;
	}

	public void setTokenRefreshYn(String tokenRefreshYn) {
		this.mTokenRefreshYn = TextUtils.isEmpty(tokenRefreshYn) ? "" : tokenRefreshYn;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public void setVisibleType(String visibleType) {
		this.mVisibleType = TextUtils.isEmpty(visibleType) ? "" : visibleType;
	}
}
