/*
 * Assembles the request payload for the SSO library. SSORequestBuilder starts from an OIDC
 * parameter map, device identifiers and a LoginWithWebviewParam. Its chainable methods copy,
 * encode, encrypt or clear values depending on the service type, and build() copies every builder
 * field into a fresh DeviceInfo and BodyData owned by the new SSORequest. serviceType() must run
 * before channelId() and ssoLoginId(), which read the builder's own service_type. The OIDC map is
 * shared by reference, so keys that tmapId() or tworldId() remove also vanish from the request's
 * map, while builder field changes after build() do not reach a request already built.
 */
package tid.sktelecom.ssolib.model;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.ResultCode;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.error.SsoException;

/**
 * Holds the client type, the OIDC map and two nested payload objects; the public no-argument
 * constructor leaves all four null.
 */
public class SSORequest extends SSOBaseModel {
	private String client_type;
	private HashMap<String, String> oidc;
	private BodyData body_data;
	private DeviceInfo device_info;

	public SSORequest() {
	}

	/**
	 * Copies the builder's fields as they are at this moment: device fields go into DeviceInfo and
	 * the rest into BodyData, so any builder field never assigned stays null in the body. Creating
	 * the two objects here also runs their constructors, which add the device model and the SDK
	 * version.
	 */
	private SSORequest(SSORequestBuilder builder) {
		this.oidc = builder.oidc;
		this.client_type = builder.client_type;

		device_info = new DeviceInfo();
		device_info.setImei(builder.imei);
		device_info.setDeviceId(builder.device_id);
		device_info.setAppName(builder.app_name);

		body_data = new BodyData();
		body_data.setServiceType(builder.service_type);
		body_data.setSSOSessionID(builder.sso_session_id);
		body_data.setSSOToken(builder.sso_token);
		body_data.setSessionKey(builder.session_key);
		body_data.setID(builder.id);
		body_data.setPW(builder.pw);
		body_data.setRecommendedID(builder.recommended_id);
		body_data.setLinkChannelID(builder.link_chnl_id);
		body_data.setUserDeviceName(builder.user_device_name);
		body_data.setSSOLoginID(builder.sso_login_id);
		body_data.setLoginID(builder.login_id);
		body_data.setKID(builder.kid);
		body_data.setUseType(builder.use_type);
		body_data.setSSOTokenCount(builder.sso_token_count);
		body_data.setIsWidget(builder.is_widget);
		body_data.setLocalAutoLoginYN(builder.local_auto_login_yn);
		body_data.setIsBackground(builder.is_background);
		body_data.setClientAppName(builder.client_app_name);
		body_data.setClientAppHash(builder.client_app_hash);
		body_data.setTimestamp(builder.timestamp);
		body_data.setChannelAgreeProcess(builder.chnl_agree_process_yn);
		body_data.setMultiAppLinkCode(builder.multi_app_link_code);
		body_data.setCode(builder.code);
		body_data.setAccessToken(builder.access_token);
		body_data.setSSOSessions(builder.sso_sessions);
		body_data.setCodeVerifier(builder.code_verifier);
		body_data.setCodeChallenge(builder.code_challenge);
		body_data.setEnableInapp(builder.enable_inapp);
		body_data.setUnifiedDeviceId(builder.unified_device_id);
		body_data.setRealNameYn(builder.real_name_yn);
		body_data.setEncryptedCi(builder.encrypted_ci);
	}

	/**
	 * Creates an empty BodyData on first access when none is held, as after the no-argument
	 * constructor or setBodyData(null), so callers do not receive null.
	 */
	public BodyData getBodyData() {
		if (body_data == null)
			body_data = new BodyData();

		return body_data;
	}

	public String getClientType() {
		return client_type;
	}

	/**
	 * Lazily creates an empty DeviceInfo in the same way as getBodyData(); the new instance gets
	 * the device model from its constructor.
	 */
	public DeviceInfo getDeviceInfo() {
		if (device_info == null)
			device_info = new DeviceInfo();

		return device_info;
	}

	/**
	 * Returns the same map instance the builder was given, including any keys the builder removed
	 * from it.
	 */
	public HashMap<String, String> getOidc() {
		return oidc;
	}

	public void setBodyData(BodyData bodyData) {
		this.body_data = bodyData;
	}

	public void setClientType(String clientType) {
		this.client_type = clientType;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.device_info = deviceInfo;
	}

	public void setOidc(HashMap<String, String> oidc) {
		this.oidc = oidc;
	}

	/**
	 * SSORequest Builder
	 */
	public static class SSORequestBuilder {
		/**
		 * Caller's map kept by reference; tmapId() and tworldId() remove keys from it.
		 */
		private HashMap<String, String> oidc;
		private String imei;
		private String app_name;
		private String client_type;
		private String device_id;

		/**
		 * Null until serviceType() copies it from the parameter object.
		 */
		private String service_type;
		private String sso_session_id;
		private String sso_token;
		private String session_key;
		private String id;
		private String pw;
		private String recommended_id;
		private String link_chnl_id;
		private String user_device_name;
		private String sso_login_id;
		private String login_id;
		private String kid;
		private String use_type;
		private String sso_token_count;
		private String is_widget; // 위젯 여부
		private String local_auto_login_yn;
		private String is_background;
		private String client_app_name;
		private String client_app_hash;
		private String timestamp;
		private String chnl_agree_process_yn;
		private String multi_app_link_code;
		private String code;
		private String access_token;
		private String sso_sessions;
		private String code_verifier; // pkce code_verifier
		private String code_challenge; // pkce code_challenge
		private String enable_inapp;
		private String unified_device_id;
		private String real_name_yn;
		private String encrypted_ci;

		/**
		 * Source of most optional values and read by nearly every chainable method; the
		 * constructor calls it directly, so it must not be null.
		 */
		private LoginWithWebviewParam loginWithWebviewParam;

		/**
		 * Delegates with no unified device id, so unified_device_id stays null unless
		 * unifiedDeviceId() fills it later.
		 */
		public SSORequestBuilder(HashMap<String, String> oidc, String imei, String deviceKey, String app_name, LoginWithWebviewParam loginData) {
			this(oidc, imei, deviceKey, null, app_name, loginData);
		}

		/**
		 * Sets the fixed defaults local_auto_login_yn "N" and client_type "ANDROID", and
		 * URI-encodes both login ids. The widget and background flags are stored only as "Y"; a
		 * false flag leaves the field null rather than "N".
		 */
		public SSORequestBuilder(HashMap<String, String> oidc, String imei, String deviceKey, String unifiedDeviceId, String app_name, LoginWithWebviewParam loginData) {
			this.oidc = oidc;
			this.imei = imei;
			this.app_name = app_name;
			this.local_auto_login_yn = "N";
			this.client_type = "ANDROID";
			this.loginWithWebviewParam = loginData;
			this.sso_login_id = Uri.encode(loginData.getSsoLoginID());
			this.login_id = Uri.encode(loginData.getLoginID());
			this.encrypted_ci = loginData.getEncryptedCi();

			this.device_id = deviceKey;
			// A null or empty id is skipped, leaving the field null.
			if (!TextUtils.isEmpty(unifiedDeviceId)) {
				this.unified_device_id = unifiedDeviceId;
			}

			if (loginData.getIsWidget()) {
				this.is_widget = "Y";
			}

			if (loginData.getIsBackground()) {
				this.is_background = "Y";
			}
		}

		/**
		 * Copies the PKCE challenge only when it is non-empty; otherwise the field keeps its
		 * previous value.
		 */
		public SSORequestBuilder addCodeChallenge() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getCodeChallenge())) {
				this.code_challenge = loginWithWebviewParam.getCodeChallenge();
			}
			return this;
		}

		/**
		 * Same rule as addCodeChallenge(), applied to the verifier.
		 */
		public SSORequestBuilder addCodeVerifier() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getCodeVerifier())) {
				this.code_verifier = loginWithWebviewParam.getCodeVerifier();
			}
			return this;
		}

		public SSORequest build() {
			return new SSORequest(this);
		}

		/**
		 * Converts the agree and real-name booleans to "Y"/"N" and copies them, with the channel
		 * id and multi-app link code, only for the service types in isSetChannelId().
		 */
		public SSORequestBuilder channelId() {
			String channelId = loginWithWebviewParam.getLinkChannelID();
			boolean isAgree = loginWithWebviewParam.getLinkIsAgreeProcess();
			String isAgreeStr;
			if (isAgree) {
				isAgreeStr = "Y";
			} else {
				isAgreeStr = "N";
			}

			boolean isRealName = loginWithWebviewParam.getLinkIsRealName();
			String isRealNameStr;
			if (isRealName) {
				isRealNameStr = "Y";
			} else {
				isRealNameStr = "N";
			}
			String multiAppLinkCode = loginWithWebviewParam.getMultiAppLinkCode();
			// Reads the builder's service_type rather than the parameter object, so serviceType()
			// must have run first; while the field is null, this line throws NullPointerException.
			if (isSetChannelId(service_type)) {
				if (!TextUtils.isEmpty(channelId)) {
					this.link_chnl_id = channelId;
				}
				// The Y/N strings are never empty, so for a listed type both flags are written.
				// For example, type "80" with agree true and real-name false yields
				// chnl_agree_process_yn "Y" and real_name_yn "N".
				if (!TextUtils.isEmpty(isAgreeStr)) {
					this.chnl_agree_process_yn = isAgreeStr;
				}
				if (!TextUtils.isEmpty(isRealNameStr)) {
					this.real_name_yn = isRealNameStr;
				}

				if (!TextUtils.isEmpty(multiAppLinkCode)) {
					this.multi_app_link_code = multiAppLinkCode;
				}
			}
			return this;
		}

		/**
		 * For the four listed service types the given name is used. Every other type forces null,
		 * undoing any earlier value. A null service type throws NullPointerException.
		 */
		public SSORequestBuilder deviceName(String tokenName) {
			String serviceType = loginWithWebviewParam.getServiceType();

			if (serviceType.equals("10") ||
					serviceType.equals("80") ||
					serviceType.equals("30") ||
					serviceType.equals("90")) {
				this.user_device_name = tokenName;
			} else {
				this.user_device_name = null;
			}

			return this;
		}

		public SSORequestBuilder kid(String kid) {
			loginWithWebviewParam.getServiceType();
			// Stores the key id for any service type.
			this.kid = kid;
			return this;
		}

		/**
		 * Copies the parameter object's service type into the builder field that channelId() and
		 * ssoLoginId() test.
		 */
		public SSORequestBuilder serviceType() {
			String serviceType = loginWithWebviewParam.getServiceType();
			loginWithWebviewParam.isServiceTypeChangeAble();
			loginWithWebviewParam.getLinkIsAgreeProcess();

			this.service_type = serviceType;

			return this;
		}

		/**
		 * Keeps the session key only for types in isSetSessionKey(); any other type clears it to
		 * null.
		 */
		public SSORequestBuilder sessionKey(String sessionKey) {
			String serviceType = loginWithWebviewParam.getServiceType();

			if (isSetSessionKey(serviceType)) {
				this.session_key = sessionKey;
			} else {
				this.session_key = null;
			}

			return this;
		}

		/**
		 * Copies the access token only when it is non-empty.
		 */
		public SSORequestBuilder setAccessToken() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getAccessToken())) {
				this.access_token = loginWithWebviewParam.getAccessToken();
			}
			return this;
		}

		/**
		 * Copies the code only when it is non-empty.
		 */
		public SSORequestBuilder setCode() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getCode())) {
				this.code = loginWithWebviewParam.getCode();
			}
			return this;
		}

		/**
		 * Writes the same sso_session_id field as ssoToken(SSOToken, String), so whichever of the
		 * two runs last decides the value sent.
		 */
		public SSORequestBuilder setSessionId() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getSessionId())) {
				this.sso_session_id = loginWithWebviewParam.getSessionId();
			}
			return this;
		}

		/**
		 * Writes the same sso_token field as both ssoToken() overloads; the last call wins.
		 */
		public SSORequestBuilder setSsoToken() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getSsoToken())) {
				this.sso_token = loginWithWebviewParam.getSsoToken();
			}
			return this;
		}

		/**
		 * Re-encodes the SSO login id only for type "93", testing the field that serviceType()
		 * sets. For other types, the value the constructor encoded stays.
		 */
		public SSORequestBuilder ssoLoginId() {
			String ssoLoginId = loginWithWebviewParam.getSsoLoginID();
			loginWithWebviewParam.getMergeLoginID();

			if (service_type.equals("93")) {
				this.sso_login_id = Uri.encode(ssoLoginId);
			}

			return this;
		}

		public SSORequestBuilder ssoSessions() {
			String session = loginWithWebviewParam.getSsoSessions();
			// A null or empty session list leaves sso_sessions unchanged.
			if (!TextUtils.isEmpty(session)) {
				this.sso_sessions = session;
			}

			return this;
		}

		/**
		 * Stores the token as given, without URI encoding, and only for type "93"; other types
		 * leave sso_token untouched.
		 */
		public SSORequestBuilder ssoToken(String ssoToken) {
			if ("93".equals(loginWithWebviewParam.getServiceType())) {
				this.sso_token = ssoToken;
			}

			return this;
		}

		/**
		 * For types in isSetSSOToken(), fills the session id and the token field from a stored
		 * token. For all other types it clears both fields.
		 */
		public SSORequestBuilder ssoToken(SSOToken token, String localKeystoreAlias) throws SsoException {
			String serviceType = loginWithWebviewParam.getServiceType();
			boolean isChangeable = loginWithWebviewParam.isServiceTypeChangeAble();

			if (isSetSSOToken(serviceType)) {
				// A missing token is an error only for these five types, and only when the service
				// type cannot be changed; then COMMON_ERROR_NO_TOKENS is thrown. With a null
				// token, "11" with a changeable type, or "21" with any setting, returns with both
				// fields unchanged.
				if ((serviceType.equals("11") ||
						serviceType.equals("81") ||
						serviceType.equals("12") ||
						serviceType.equals("82") ||
						serviceType.equals("31")) && token == null && !isChangeable) {
					throw new SsoException(ResultCode.COMMON_ERROR_NO_TOKENS);
				}

				if (token == null) {
					return this;
				}

				// The session id comes from the token, but sso_token carries the URI-encoded
				// keystore alias rather than the token's own value.
				String sessionID = token.getSessionID();
				this.sso_session_id = Uri.encode(sessionID);
				this.sso_token = Uri.encode(localKeystoreAlias);
			} else {
				// Clearing here undoes earlier setSessionId() or setSsoToken() calls for types
				// without SSO tokens.
				this.sso_session_id = null;
				this.sso_token = null;
			}

			return this;
		}

		/**
		 * Moves recommended_id out of the OIDC map into the body field, so afterwards it exists
		 * only there. An absent or empty entry is left in the map as it is.
		 */
		public SSORequestBuilder tmapId() {
			String recommendedId = oidc.get("recommended_id");
			if (!TextUtils.isEmpty(recommendedId)) {
				this.oidc.remove("recommended_id");
				this.recommended_id = recommendedId;
			}

			return this;
		}

		/**
		 * Encrypts the id and pw entries with an AesCipher keyed by encryptKey, storing the
		 * ciphertext in the body fields and removing the plaintext from the shared OIDC map. Empty
		 * or absent entries are left alone.
		 */
		public SSORequestBuilder tworldId(String encryptKey) throws SsoException {
			try {
				AesCipher cipher = new AesCipher(encryptKey);
				String id = oidc.get("id");
				String pw = oidc.get("pw");

				if (!TextUtils.isEmpty(id)) {
					this.oidc.remove("id");
					this.id = cipher.encrypt(id);
				}

				if (!TextUtils.isEmpty(pw)) {
					this.oidc.remove("pw");
					this.pw = cipher.encrypt(pw);
				}
			} catch (Exception e) {
				Logger.error(Logger.getTag(), e.getMessage());
				throw new SsoException(ResultCode.COMMON_ERROR_ENCRYPT_FAIL);
			}

			return this;
		}

		/**
		 * Overrides the id passed to the constructor whenever the parameter object holds a
		 * non-empty one.
		 */
		public SSORequestBuilder unifiedDeviceId() {
			if (!TextUtils.isEmpty(loginWithWebviewParam.getUnifiedDeviceId())) {
				this.unified_device_id = loginWithWebviewParam.getUnifiedDeviceId();
			}
			return this;
		}

		/**
		 * Service types whose requests carry channel-link fields; a null argument throws
		 * NullPointerException.
		 */
		private boolean isSetChannelId(String serviceType) {
			return serviceType.equals("80") ||
					serviceType.equals("81") ||
					serviceType.equals("82") ||
					serviceType.equals("85") ||
					serviceType.equals("87");
		}

		private boolean isSetSSOLoginId(String serviceType) {
			return serviceType.equals("10") ||
					serviceType.equals("80") ||
					serviceType.equals("21") ||
					serviceType.equals("40") ||
					serviceType.equals("24") ||
					serviceType.equals("70") ||
					serviceType.equals("30") ||
					serviceType.equals("31") ||
					serviceType.equals("90");
		}

		/**
		 * Service types that keep a session key. isSetSSOToken()'s types all appear here, and
		 * isSetServiceType() builds on this list.
		 */
		private boolean isSetSessionKey(String serviceType) {
			return serviceType.equals("10") ||
					serviceType.equals("11") ||
					serviceType.equals("80") ||
					serviceType.equals("81") ||
					serviceType.equals("12") ||
					serviceType.equals("82") ||
					serviceType.equals("13") ||
					serviceType.equals("30") ||
					serviceType.equals("31") ||
					serviceType.equals("21") ||
					serviceType.equals("40") ||
					serviceType.equals("24") ||
					serviceType.equals("70") ||
					serviceType.equals("20") ||
					serviceType.equals("90") ||
					serviceType.equals("92") ||
					serviceType.equals("93") ||
					serviceType.equals("85") ||
					serviceType.equals("87");
		}

		/**
		 * Service types that carry an SSO session id and token, as a subset of the session-key
		 * list.
		 */
		private boolean isSetSSOToken(String serviceType) {
			return serviceType.equals("11") ||
					serviceType.equals("81") ||
					serviceType.equals("12") ||
					serviceType.equals("82") ||
					serviceType.equals("31") ||
					serviceType.equals("21") ||
					serviceType.equals("40") ||
					serviceType.equals("24") ||
					serviceType.equals("70");
		}

		/**
		 * Adds "23" to the session-key types; "90" and "92" already appear in that list.
		 */
		private boolean isSetServiceType(String serviceType) {
			return isSetSessionKey(serviceType) ||
					serviceType.equals("23") ||
					serviceType.equals("90") ||
					serviceType.equals("92");
		}
	}

	/**
	 * Device Information Data
	 */
	public class DeviceInfo {
		/**
		 * URL-encoded device model filled by the constructor; it stays null if reading or encoding
		 * fails.
		 */
		private String device_model;
		private String imei;
		private String device_id;
		private String app_name;

		/**
		 * Any exception from reading or encoding the model is swallowed, so construction does not
		 * fail.
		 */
		public DeviceInfo() {
			try {
				this.device_model = URLEncoder.encode(SsoUtils.getDeviceModel(), "utf-8");
			} catch (Exception e) {
			}
		}

		public String getAppName() {
			return app_name;
		}

		public String getDeviceId() {
			return this.device_id;
		}

		public String getImei() {
			return imei;
		}

		public void setAppName(String appName) {
			this.app_name = appName;
		}

		public void setDeviceId(String deviceId) {
			this.device_id = deviceId;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}
	}

	/**
	 * Request Body Data
	 */
	@SuppressWarnings("unused")
	public class BodyData {
		private String service_type;
		private String sso_session_id;
		private String sso_token;
		private String sso_token_count;
		/**
		 * Set only by the constructor, since this class has no setter for it.
		 */
		private String sdk_version;
		private String local_auto_login_yn; // '기기 자동 로그인' 설정 여부
		private String id;
		private String pw;
		private String recommended_id; // TMAP ID
		private String login_id;
		private String link_chnl_id; // ID Link channel ID
		private String user_device_name; // user define device name
		private String sso_login_id;
		private String kid;
		private String use_type;
		private String client_app_name;
		private String client_app_hash;
		private String is_widget;
		private String is_background;
		private String session_key;
		private String timestamp;
		private String chnl_agree_process_yn;
		private String multi_app_link_code;
		private String code;
		private String access_token;
		private String sso_sessions;
		private String code_verifier; // pkce code_verifier
		private String code_challenge; // pkce code_challenge
		private String enable_inapp;
		private String unified_device_id;
		private String real_name_yn;
		private String encrypted_ci;

		/**
		 * Stamps the SDK version from Constants into each body created, including the lazy one
		 * from getBodyData().
		 */
		public BodyData() {
			this.sdk_version = Constants.sdkVersion;
		}

		public String getAccessToken() {
			return access_token;
		}

		public String getChannelAgreeProcess() {
			return chnl_agree_process_yn;
		}

		public String getClientAppHash() {
			return client_app_hash;
		}

		public String getClientAppName() {
			return client_app_name;
		}

		public String getCode() {
			return code;
		}

		public String getCodeChallenge() {
			return code_challenge;
		}

		public String getCodeVerifier() {
			return code_verifier;
		}

		public String getEnableInapp() {
			return enable_inapp;
		}

		public String getEncryptedCi() {
			return encrypted_ci;
		}

		public String getID() {
			return id;
		}

		public String getIsBackground() {
			return is_background;
		}

		public String getIsWidget() {
			return is_widget;
		}

		public String getKID() {
			return kid;
		}

		public String getLinkChannelID() {
			return link_chnl_id;
		}

		public String getLocalAutoLoginYN() {
			return local_auto_login_yn;
		}

		public String getLoginID() {
			return login_id;
		}

		public String getMultiAppLinkCode() {
			return multi_app_link_code;
		}

		public String getPW() {
			return pw;
		}

		public String getRealNameYn() {
			return real_name_yn;
		}

		public String getRecommendedID() {
			return recommended_id;
		}

		public String getSSOLoginID() {
			return sso_login_id;
		}

		public String getSSOSessionID() {
			return sso_session_id;
		}

		public String getSSOSessions() {
			return sso_sessions;
		}

		public String getSSOToken() {
			return sso_token;
		}

		public String getSSOTokenCount() {
			return sso_token_count;
		}

		public String getServiceType() {
			return service_type;
		}

		public String getSessionKey() {
			return session_key;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getUnifiedDeviceId() {
			return unified_device_id;
		}

		public String getUseType() {
			return use_type;
		}

		public String getUserDeviceName() {
			return user_device_name;
		}

		public void setAccessToken(String token) {
			this.access_token = token;
		}

		public void setChannelAgreeProcess(String channelAgreeProcess) {
			this.chnl_agree_process_yn = channelAgreeProcess;
		}

		public void setClientAppHash(String clientAppHash) {
			this.client_app_hash = clientAppHash;
		}

		public void setClientAppName(String clientAppName) {
			this.client_app_name = clientAppName;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setCodeChallenge(String codeChallenge) {
			this.code_challenge = codeChallenge;
		}

		public void setCodeVerifier(String codeVerifier) {
			this.code_verifier = codeVerifier;
		}

		public void setEnableInapp(String enableInapp) {
			this.enable_inapp = enableInapp;
		}

		public void setEncryptedCi(String encryptedCi) {
			this.encrypted_ci = encryptedCi;
		}

		public void setID(String id) {
			this.id = id;
		}

		public void setIsBackground(String isBackground) {
			this.is_background = isBackground;
		}

		public void setIsWidget(String isWidget) {
			this.is_widget = isWidget;
		}

		public void setKID(String kid) {
			this.kid = kid;
		}

		public void setLinkChannelID(String linkChannelID) {
			this.link_chnl_id = linkChannelID;
		}

		public void setLocalAutoLoginYN(String localAutoLoginYN) {
			this.local_auto_login_yn = localAutoLoginYN;
		}

		public void setLoginID(String loginID) {
			this.login_id = loginID;
		}

		public void setMultiAppLinkCode(String multi_app_link_code) {
			this.multi_app_link_code = multi_app_link_code;
		}

		public void setPW(String pw) {
			this.pw = pw;
		}

		public void setRealNameYn(String real_name_yn) {
			this.real_name_yn = real_name_yn;
		}

		public void setRecommendedID(String recommendedID) {
			this.recommended_id = recommendedID;
		}

		public void setSSOLoginID(String ssoLoginID) {
			this.sso_login_id = ssoLoginID;
		}

		public void setSSOSessionID(String ssoSessionID) {
			this.sso_session_id = ssoSessionID;
		}

		public void setSSOSessions(String sessions) {
			this.sso_sessions = sessions;
		}

		public void setSSOToken(String ssoToken) {
			this.sso_token = ssoToken;
		}

		public void setSSOTokenCount(String ssoTokenCount) {
			this.sso_token_count = ssoTokenCount;
		}

		public void setServiceType(String serviceType) {
			this.service_type = serviceType;
		}

		public void setSessionKey(String sessionKey) {
			this.session_key = sessionKey;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public void setUnifiedDeviceId(String unified_device_id) {
			this.unified_device_id = unified_device_id;
		}

		public void setUseType(String useType) {
			this.use_type = useType;
		}

		public void setUserDeviceName(String userDeviceName) {
			this.user_device_name = userDeviceName;
		}
	}
}
