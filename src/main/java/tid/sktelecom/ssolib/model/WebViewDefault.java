package tid.sktelecom.ssolib.model;

import android.net.Uri;

import org.json.JSONObject;

import tid.sktelecom.ssolib.core.Logger;

/**
 * <pre>
 * - WebView 정보 처리
 * - 서브 웹뷰 타입은 "openWebview" | "closeWebview" 입니다.
 * </pre>
 */
public class WebViewDefault implements WebViewType {
	public static final String ACCOUNT_TYPE_GOOGLE = "com.google";
	public static final String ACCOUNT_NAME_GOOGLE = "google";

	private String accountUrl;
	private String accountTitle;
	private SUB_WEBVIEW_TYPE subWebViewType;

	/**
	 * <pre>
	 * - 초기화 함수입니다.
	 * - 서브 웹뷰 타입 설정과 서브 웹뷰 접속 정보를 설정합니다.
	 * </pre>
	 *
	 * @param serviceType 서브 웹뷰 타입
	 * @param accountInfo 서브 웹뷰 접속 정보
	 */
	public WebViewDefault(String serviceType, String accountInfo) {
		// For "openWebview" the data is URI-decoded and parsed as a JSON object, and a missing url
		// or title key leaves that field null. On a parse error the type is still
		// OPEN_SUB_WEBVIEW, with null url and title.
		if ("openWebview".equals(serviceType)) {
			subWebViewType = SUB_WEBVIEW_TYPE.OPEN_SUB_WEBVIEW;
			String data = Uri.decode(accountInfo);
			try {
				JSONObject ob = new JSONObject(data);

				if (ob.has("url")) {
					this.accountUrl = ob.getString("url");
				}

				if (ob.has("title")) {
					this.accountTitle = ob.getString("title");
				}
			} catch (Exception e) {
				Logger.error(Logger.getTag(), e.getMessage());
			}
		} else if ("closeWebview".equals(serviceType)) {
			subWebViewType = SUB_WEBVIEW_TYPE.CLOSE_SUB_WEBVIEW;
		} else {
			// Any other type leaves subWebViewType null, so getWebViewType() returns null.
			Logger.debug(Logger.getTag(), "not support webViewType");
		}
	}

	@Override
	public String[] getAccountApp() {
		// Always an empty array, never null.
		return new String[]{};
	}

	@Override
	public String getAccountTitle() {
		return this.accountTitle;
	}

	@Override
	public String getAccountUrl() {
		return this.accountUrl;
	}

	@Override
	public String getCallbackResult() {
		return null;
	}

	@Override
	public boolean getIsSuccess() {
		return false;
	}

	@Override
	public SUB_WEBVIEW_TYPE getWebViewType() {
		return subWebViewType;
	}

	@Override
	public boolean shouldWebViewCallback() {
		return false;
	}
}
