/*
 * Runs one of two sign-in screens, chosen by the integer "layout" extra: an account list built
 * from stored tokens, or a web login that first probes the host with SslCheckTask and then loads
 * the page into a main SSOWebView, with a second SSOWebView layered on top for popups. Every path
 * ends by setting resultCode (and usually callResult), calling markResultReady and then
 * closeAndFinish; the callback taken from SSOInterface.pendingCallback in onCreate is invoked only
 * later, in onDestroy. Social account lookup runs from the page or a popup request: permission
 * check, then the system account chooser (API 26+) or a direct AccountManager scan with a Timer
 * delay, and the chosen name is pushed back into the page through a JavaScript call. resultCode,
 * callResult, resultReady, dialog, webViewType and accountType are shared across these callbacks,
 * so whichever handler runs last before finish decides the reported result.
 */
package tid.sktelecom.ssolib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

import tid.sktelecom.ssolib.core.AccountDialog;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.LoadingDialog;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.http.SSOWebView;
import tid.sktelecom.ssolib.model.SSOToken;
import tid.sktelecom.ssolib.model.WebViewDefault;
import tid.sktelecom.ssolib.model.WebViewSocialLogin;
import tid.sktelecom.ssolib.model.WebViewType;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;
import tid.sktelecom.ssolib.sync.CertTrustManager;

public class SSOActivity extends Activity {

	private Context context;
	private Intent intent;
	/**
	 * Payload sent with resultCode in onDestroy: the JSON built from the login result, a selected
	 * login ID, a userId from the page, or a short error text.
	 */
	private String callResult;
	/**
	 * Request code of the last account chooser started; onActivityResult acts only on a matching
	 * code, and it stays 0 when the legacy lookup is used.
	 */
	private int chooserRequestCode;

	/**
	 * Gate for reporting: onDestroy passes any code other than CANCEL to the callback only after
	 * this is set by markResultReady.
	 */
	private boolean resultReady = false;
	/**
	 * Taken once in onCreate; it may be null, in which case nothing is reported and web login
	 * results are treated as FAIL.
	 */
	private SSOInterface.SSOCallback resultListener = null;
	private LoadingDialog loadingDialog;
	RelativeLayout mainLayout;
	RelativeLayout subLayout;
	ArrayList<SSOToken> accountList;
	SslCheckTask sslTask;
	/**
	 * Static, so it is shared by every instance; set when the loading dialog is cancelled, cleared
	 * each time showAccountList runs, and checked by logoutListener before it deletes a token
	 * locally.
	 */
	private static boolean cancelled;
	private WebViewType webViewType;
	/**
	 * Created on first use in pickAccountLegacy and cancelled in onDestroy so a pending
	 * AccountDelayTask does not fire after the activity is gone.
	 */
	private Timer accountTimer;
	/**
	 * Provider the current account lookup targets; set to GOOGLE_ACCOUNT by a page request and to
	 * NAVER_ACCOUNT by a popup request, and read by the chooser, legacy scan, delay task and
	 * result handlers.
	 */
	private AccountType accountType;

	// 계정선택시 팝업UI
	private int rowCount = 0;
	/**
	 * The one AccountDialog currently shown; each new dialog replaces the reference, and
	 * closeAndFinish and onDestroy dismiss it.
	 */
	private AccountDialog dialog;
	/**
	 * Lets showAccountList do its one-time setup once, although onCreate and every onResume call
	 * it again.
	 */
	private boolean initialized = false;
	/**
	 * Result code reported in onDestroy, such as OK, FAIL, CANCEL, SELECTID, NEWID, ID_PW_LOGIN,
	 * NO TOKENS or SSL_VERIFY_FAIL; null or empty is reported as CANCEL.
	 */
	private String resultCode;
	/**
	 * Login ID whose logout button was tapped; written by the row listener and read by
	 * logoutListener once the user confirms.
	 */
	private String selectedLoginId;
	/**
	 * Decoded from the "layout" extra in onCreate; onResume rebuilds the list only for
	 * SELECT_ACCOUNT, and the loading dialog cancel closes the screen only for WEBVIEW.
	 */
	private LayoutType layoutType;
	/**
	 * Login ID whose row gets the tmapId description text instead of the real-name text.
	 */
	private String tmapId;
	/**
	 * When set, it switches showAccountList into the linked-channel layout and makes
	 * linkIsRealName replace the isRealName extra.
	 */
	private String linkChannelId;
	private String linkChannelName;
	private boolean linkIsRealName;

	/**
	 * Both web views stay null in the account list flow, which onBackPressed relies on to fall
	 * back to default back handling.
	 */
	private SSOWebView mainWebView = null;
	private SSOWebView subWebView = null;
	private TextView subTitleView;

	/**
	 * Random code of the last GET_ACCOUNTS request; permission results with any other code are
	 * ignored.
	 */
	private int permissionRequestCode = 0;

    /**
     * showAccountList picks REAL_NAME_SERVICE or NON_REAL_NAME_SERVICE from isRealName and
     * switches the bottom section on it.
     */
    private enum LoginMode {
        REAL_NAME_SERVICE,
        NON_REAL_NAME_SERVICE,
        MERGE_LOGIN,
        ACCOUNT_MANAGE,
        NONE
    }

	/**
	 * Each code equals the integer passed in the "layout" extra: 0 opens the account list, 1 the
	 * web login.
	 */
	public enum LayoutType {
		SELECT_ACCOUNT(0),
		WEBVIEW(1);

		private int code;

		LayoutType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Closes the current dialog; errors from dismissing are logged rather than thrown, so a tap
	 * after the window has gone does not crash.
	 */
	private View.OnClickListener dismissListener = new View.OnClickListener() {
		public void onClick(final View v) {
			try {
				if (dialog != null) dialog.dismiss();
			} catch (Exception e1) {
				Logger.debug("BadToken ,e=" + e1.getMessage());
			}
		}
	};

    /**
     * "Yes" action of the logout confirmation: closes the dialog, shows the loading dialog and
     * logs out selectedLoginId through SSOInterface, then updates the screen in the result
     * callback.
     */
    private View.OnClickListener logoutListener = new View.OnClickListener() {
        public void onClick(final View v) {
            try {
                if (dialog != null) dialog.dismiss();
            } catch (Exception e1) {
                Logger.debug("BadToken ,e=" + e1.getMessage());
            }
            // 로딩 다이얼로그 표시
            try {
                if (loadingDialog != null)
                    loadingDialog.show();
            } catch (Exception e) {
                Logger.debug("BadToken ,e=" + e.getMessage());
            }
            // The caller's "param" map is passed through unchanged to the logout request.
            HashMap<String, String >param = (HashMap<String, String>) intent.getSerializableExtra("param");
            SSOInterface.logoutByLoginId(context, param, selectedLoginId, false, false, new SSOInterface.ResultCallback() {
                @Override
                public void onResult(HashMap<String, String> result) {
                    try {
                        if (loadingDialog != null) loadingDialog.dismiss();
                    } catch (Exception e) {
                        Logger.debug("BadToken ,e=" + e.getMessage());
                    }

                    // When the loading dialog was cancelled, the local token is kept and the next
                    // button is not touched.
                    if (!cancelled) {
                        // A missing error or any error other than "0" deletes the token locally
                        // and queues a sync with the array {2, loginId}; an error of "0" leaves
                        // the local store to the logout call.
                        if (result.get("error") == null || !"0".equals(result.get("error"))) {
                            SSOInterface.getDBHandler(context).deleteToken(selectedLoginId, false);
                            SSOInterface.getTokenSyncTask(context).requestSync(new Object[]{2, selectedLoginId});
                        }

                        // Fewer than 3 stored tokens: the next button is made fully opaque and
                        // enabled, and tapping it returns ID_PW_LOGIN.
                        if (SSOInterface.getDBHandler(context).getTokenCount() < 3) {
                            Button buttonNext = (Button) findViewById(R.id.ssolib_sso_login_btn_next);
                            buttonNext.getBackground().setAlpha(0xff);
                            buttonNext.setEnabled(true);
                            buttonNext.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resultCode = "ID_PW_LOGIN";
                                    markResultReady();
                                    closeAndFinish();
                                }
                            });
                        }
                    }
                    // Runs even when cancelled: with no tokens left the screen closes with NO
                    // TOKENS, otherwise the list is rebuilt from the database.
                    if (SSOInterface.getDBHandler(context).getTokenCount() < 1) {
                        resultCode = "NO TOKENS";
                        markResultReady();
                        closeAndFinish();
                    } else {
                        showAccountList();
                    }
                }
            });
        }
    };

	// 계정선택 시 아이템 클릭을 구분하기 위한 class
	private class AccountRow {
		/**
		 * Set as the tag of both the row and its logout icon, so each click listener recovers its
		 * token from the tapped view.
		 */
		protected SSOToken token;
		protected TextView nameView;
		protected TextView descView;
		protected ImageView logoutView;
	}

    /**
     * Converts density-independent pixels to pixels for the current screen; for example, 10 dp on
     * a display with density 2.0 gives 20.0 px, which callers truncate to int.
     */
    private float dpToPx(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Hides the soft keyboard attached to the window that holds the given view.
     */
    private void hideKeyboard(Context context, View view) {
        InputMethodManager imm;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets text as a spannable and colours only the first occurrence of subText; with text "abc
     * def" and subText "def", the span covers 4 to 7, and a null or missing subText leaves the
     * text uncoloured.
     */
    private void highlightText(TextView view, String text, String subText, int subTextColor) {
        view.setText(text, TextView.BufferType.SPANNABLE);
        Spannable str = (Spannable) view.getText();
        if (subText != null) {
            int i = text.indexOf(subText);
            if (i >= 0)
                str.setSpan(new ForegroundColorSpan(subTextColor), i, i + subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Binds both web views and their callbacks, then loads hostUrl + "?" + parameter into the main
     * view; with a null or empty parameter it finishes at once without a code, which onDestroy
     * reports as CANCEL.
     */
    private void loadMainUrl(String hostUrl, String parameter) {

		mainLayout = (RelativeLayout) findViewById(R.id.ssolib_layout_webview_main);
		subLayout = (RelativeLayout) findViewById(R.id.ssolib_layout_webview_sub);
		ProgressBar mainProgressBar = (ProgressBar) findViewById(R.id.ssolib_webview_main_progressbar);

		mainWebView = (SSOWebView) findViewById(R.id.ssolib_webview_main);
		subWebView = (SSOWebView) findViewById(R.id.ssolib_webview_sub);

		mainWebView.setProgressBar(mainProgressBar);
		subTitleView = (TextView) findViewById(R.id.ssolib_sub_webview_title);


		// Main page callback: every notifyEvent ends the activity, and notifyEventWithParams
		// either ends it or hands the request on to the popup layer.
		mainWebView.setCallback(new SSOWebView.Callback2() {
			@Override
			public String getResult(Constants.WebViewEvent event) {
				// A page request for a Google account starts loadAccountList and answers "" right
				// away; the chosen account comes back later through a JavaScript call. Any other
				// event gets null.
				if(event == Constants.WebViewEvent.WEBVIEW_MAIN_GET_GOOGLE_ACCOUNT) {
					accountType = AccountType.GOOGLE_ACCOUNT;
					loadAccountList();
					return "";
				}
				return null;
			}

			@Override
			public void notifyEvent(Constants.WebViewEvent event, String result) {

				if (result != null) {
					Logger.debug(result);
				}
				// The login result arrives as a query string and is converted to JSON; it is OK
				// only if a listener exists and the converted text is wrapped in braces, so
				// "{...}" gives OK and anything else gives FAIL.
				if (event == Constants.WebViewEvent.WEBVIEW_MAIN_LOGIN_RESULT) {
					if(resultListener != null && result != null) {
						callResult = SsoUtils.queryToJson(result);
						if(callResult.trim().startsWith("{") && callResult.trim().endsWith("}")) {
							resultCode = "OK";
						} else {
							resultCode = "FAIL";
						}
					} else {
						resultCode = "FAIL";
					}

				} else if(event == Constants.WebViewEvent.WEBVIEW_MAIN_CLOSE) {
					resultCode = "CANCEL";
				} else if(event == Constants.WebViewEvent.WEBVIEW_MAIN_SSL_VERIFY_FAIL) {
					resultCode = "SSL_VERIFY_FAIL";
					callResult = "SSL Verify failed";
				} else if(event == Constants.WebViewEvent.WEBVIEW_MAIN_CONNECTION_ERROR) {
					resultCode = "FAIL";
					callResult = "Connection fail";
				} else {
					resultCode = "FAIL";
				}
				// Whatever the event, the result is marked ready and the activity closes.
				markResultReady();
				closeAndFinish();
			}

			@Override
			public void notifyEventWithParams(Constants.WebViewEvent event, String eventName, String openUrl) {
				// The page asks to open something: three event names end the flow with a user
				// choice, other names go to the popup layer, and a null openUrl cancels.
				if (event == Constants.WebViewEvent.WEBVIEW_OPEN_TASK) {
					try {
						if (openUrl != null) {
							// Base code is SELECTID, changed to SELECTID_LOGOUT or NEWID by the
							// name; openUrl is URL-decoded and parsed as JSON, and its userId, if
							// present, becomes callResult. A parse failure is only logged, so
							// callResult keeps its earlier value.
							if ("ssoLogin_login".equals(eventName) || "ssoLogin_logout".equals(eventName) || "ssoLogin_otherTidLogin".equals(eventName)) {
								resultCode = "SELECTID";
								if ("ssoLogin_logout".equals(eventName)) {
									resultCode = "SELECTID_LOGOUT";
								} else if ("ssoLogin_otherTidLogin".equals(eventName)) {
									resultCode = "NEWID";
								}

								String userInfo = Uri.decode(openUrl);
								try {
									JSONObject json = new JSONObject(userInfo);
									if (json.has("userId")) {
										String userId = json.getString("userId");
										callResult = userId;
									}
								} catch (Exception e) {
									Logger.error(Logger.getTag(), e.getMessage());
								}

								markResultReady();
								closeAndFinish();

							} else {
								// Any other name, such as "popupWebview" or "callbackWebview",
								// opens or closes the popup layer.
								handleWebViewOpen(eventName, openUrl);
							}
						} else {
							// An open request without a URL is treated as the user cancelling.
							resultCode = "CANCEL";
							markResultReady();
							closeAndFinish();
						}
					} catch (Exception e) {
						Logger.error(Logger.getTag(), e.getMessage());
					}
				} else {
					// Any event other than WEBVIEW_OPEN_TASK through this path ends the flow with
					// FAIL.
					resultCode = "FAIL";
					markResultReady();
					closeAndFinish();
				}
			}
		});

		// Popup page callback: only open-task requests are acted on, routed through the same
		// handleWebViewOpen as the main page, so a popup can close itself or open another popup.
		subWebView.setCallback(new SSOWebView.Callback2() {

			@Override
			public void notifyEvent(Constants.WebViewEvent event, String message) {

			}

			@Override
			public void notifyEventWithParams(Constants.WebViewEvent event, String eventName, String openUrl) {
				if (event == Constants.WebViewEvent.WEBVIEW_OPEN_TASK) {
					try {
						handleWebViewOpen(eventName, openUrl);
					} catch (Exception e) {
						Logger.error(Logger.getTag(), e.getMessage());
					}
				}
			}

			@Override
			public String getResult(Constants.WebViewEvent event) {
				return null;
			}
		});

		((ImageView)findViewById(R.id.ssolib_webview_close)).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// The close icon passes "closeWebview" as both name and URL, so handleWebViewOpen
				// builds a WebViewDefault from it and WebViewLoadTask runs its close branch.
				handleWebViewOpen("closeWebview", "closeWebview");
			}
		});

		// A URL is built only when a non-empty parameter exists; otherwise url stays null and the
		// activity closes.
		String url = null;
		if (parameter != null && !"".equals(parameter)) {
			url = hostUrl + "?" + parameter;
		}
		Logger.debug("url = " + url);

		if (url == null) {
			closeAndFinish();
		} else {
			mainLayout.setVisibility(View.VISIBLE);
			mainWebView.loadUrl(url);

			// 로딩 다이얼로그 닫기
			try {
				// Dismisses the white loading dialog that onCreate showed before the SSL probe.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			} catch (Exception e) {
				Logger.debug("BadToken ,e=" + e.getMessage());
			}
		}
	}

	/**
	 * Adds one row for each token whose getRealYN matches realNameType, ignoring case, so a caller
	 * runs it once per group to order real-name rows before non-real-name ones. Each row is a 50
	 * dp high content area with the login ID and a description, plus a 44 dp wide logout icon on
	 * the right.
	 */
	private void addAccountRows(LoginMode loginMode, ArrayList<SSOToken> tokenList, boolean clickable, String realNameType) {

		@SuppressWarnings("unused")
		ScrollView scrollView = (ScrollView) findViewById(R.id.ssolib_scrollview);
		// Resource IDs for both styles are read up front; the real-name flag of each token picks
		// one set below.
		int textRealYes = R.string.ssolib_string_realid_y;
		int textRealNo = R.string.ssolib_string_realid_n;
		int textTmapId = R.string.ssolib_string_tmapid;
		int rowBackgroundRealYes = R.drawable.ssolib_btn_login_realname;
		int rowBackgroundRealNo = R.drawable.ssolib_btn_login_non_realname;
		int identifierColorRealYes = R.color.ssolib_color_text_white_gray01;
		int identifierColorRealNo = R.color.ssolib_color_gray_01;
		int descriptionColorRealYes = R.color.ssolib_color_text_grayd3_gray60;
		int descriptionColorRealNo = R.color.ssolib_color_gray_60;
		int logoutBtnBackgroundRealYes = R.drawable.ssolib_btn_logout_realname;
		int logoutBtnBackgroundRealNo = R.drawable.ssolib_btn_logout_non_realname;

		// 계정 목록 레이아웃
		LinearLayout accountListLayout = (LinearLayout) findViewById(R.id.ssolib_layout_account_list_body);
		AccountRow row = null;

		for (SSOToken token : tokenList) {

			// Tokens of the other kind are skipped here and left for a second call with the other
			// realNameType.
			if (realNameType.equalsIgnoreCase(token.getRealYN())) {

				// Counts rows added since the last reset in showAccountList.
				rowCount++;
				row = new AccountRow();
				row.token = token;

				RelativeLayout relativeLayout = new RelativeLayout(SSOActivity.this);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayout.setLayoutParams(relativeLayoutParams);
				// 행 사이 간격
				relativeLayout.setPadding(0, 0, 0, (int) dpToPx(SSOActivity.this, 10));

				LinearLayout contentView = new LinearLayout(SSOActivity.this);
				float layoutHeightDp = 50;
				LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, (int) dpToPx(context, layoutHeightDp), 1);
				contentView.setOrientation(LinearLayout.VERTICAL);
				contentViewParams.setMargins(0, 0, (int) dpToPx(SSOActivity.this, 1), 0);
				contentView.setLayoutParams(contentViewParams);
				contentView.setClickable(true);
				// With clickable false (ID/PW login mode) the row cannot be selected, while its
				// logout icon stays clickable.
				contentView.setEnabled(clickable);

				LinearLayout textWrapper = new LinearLayout(SSOActivity.this);
				textWrapper.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams textWrapperParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) dpToPx(context, layoutHeightDp));
				// The 44 dp right margin equals the logout icon width, so a long login ID is cut
				// with an ellipsis before it reaches the icon.
				textWrapperParams.setMargins((int) dpToPx(SSOActivity.this, 13), (int) dpToPx(SSOActivity.this, 5), (int) dpToPx(SSOActivity.this, 44), (int) dpToPx(SSOActivity.this, 5));
				textWrapper.setLayoutParams(textWrapperParams);


				TextView identifierView = new TextView(SSOActivity.this);
				identifierView.setTypeface(Typeface.SANS_SERIF);
				identifierView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				identifierView.setClickable(false);
				identifierView.setSingleLine();
				identifierView.setEllipsize(TextUtils.TruncateAt.END);
				row.nameView = identifierView;

				TextView descriptionView = new TextView(SSOActivity.this);
				descriptionView.setTypeface(Typeface.SANS_SERIF);
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				descriptionView.setClickable(false);
				descriptionView.setSingleLine();
				row.descView = descriptionView;

				textWrapper.addView(identifierView);
				textWrapper.addView(descriptionView);
				contentView.addView(textWrapper);

				ImageView logoutView = new ImageView(SSOActivity.this);
				logoutView.setScaleType(ImageView.ScaleType.CENTER);
				logoutView.setImageResource(logoutBtnBackgroundRealYes);
				logoutView.setClickable(true);
				RelativeLayout.LayoutParams logoutViewLayoutParams = new RelativeLayout.LayoutParams(
						(int) dpToPx(context, 44), (int) dpToPx(context, layoutHeightDp));
				logoutViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				row.logoutView = logoutView;


				// Only "Y", in any case, counts as real-name; any other value gets the
				// non-real-name style and highlighted text.
				boolean isRealName = token.getRealYN().equalsIgnoreCase("Y");

				// 실명인 경우와 실명이 아닌 경우 표시 스타일을 여기서 설정
				identifierView.setText(token.getLoginID());

				if (isRealName) {
					contentView.setBackgroundResource(rowBackgroundRealYes);
					identifierView.setTextColor(getResources().getColorStateList(identifierColorRealYes));
					descriptionView.setTextColor(getResources().getColorStateList(descriptionColorRealYes));
					descriptionView.setText(getString(textRealYes));
					logoutView.setImageResource(logoutBtnBackgroundRealYes);
				} else {
					contentView.setBackgroundResource(rowBackgroundRealNo);
					identifierView.setTextColor(getResources().getColorStateList(identifierColorRealNo));
					descriptionView.setTextColor(getResources().getColorStateList(descriptionColorRealNo));
					descriptionView.setText(getString(textRealNo));
					logoutView.setImageResource(logoutBtnBackgroundRealNo);

					// Colours a fixed fragment of the non-real-name description in red.
					highlightText(descriptionView, getString(textRealNo), getString(R.string.ssolib_string_realid_n_sub_change_color), 0xFFED1F46);
				}

				// tmap 아이디
				if (tmapId != null && tmapId.equals(token.getLoginID())) {
					// The tmapId account replaces the description text, which also drops the
					// earlier highlight; it is coloured again only for "N" tokens.
					descriptionView.setText(getString(textTmapId));
					if (token.getRealYN().equalsIgnoreCase("N")) {
						highlightText(descriptionView, getString(textTmapId), getString(R.string.ssolib_string_tmapid_sub_change_color), 0xFFED1F46);
					}
				}

				contentView.setTag(row);
				contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Choosing a row returns SELECTID with that row's login ID.
						AccountRow row = (AccountRow) v.getTag();
						callResult = row.token.getLoginID();
						resultCode = "SELECTID";
						markResultReady();
						closeAndFinish();
					}
				});

				// 로그아웃 버튼 클릭 리스너
				logoutView.setTag(row);
				logoutView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						// Remembers the tapped account, then asks for confirmation; "no" runs
						// dismissListener and "yes" runs logoutListener.
						AccountRow row = (AccountRow) v.getTag();
						selectedLoginId = row.token.getLoginID();

						String strLogoutMsg = getString(R.string.ssolib_string_logout_message);

                        try {
                            dialog = new AccountDialog(v.getContext(), AccountDialog.TWO_BUTTON, null,
                                    String.format(strLogoutMsg, row.token.getLoginID()), getString(R.string.ssolib_string_button_no),
                                    getString(R.string.ssolib_string_button_yes), dismissListener, logoutListener);
                            dialog.show();
                        } catch (Exception e1) {
                            Logger.debug("BadToken ,e=" + e1.getMessage());
                        }
					}
				});

				// Spoken label for accessibility: the login ID and description, followed by a
				// fixed Korean hint.
				contentView.setContentDescription(identifierView.getText() + ", " + descriptionView.getText() + "버튼, 더블 탭을 하면 로그인이 됩니다.");
				relativeLayout.addView(contentView);
				logoutView.setContentDescription("로그아웃 하기 버튼");
				relativeLayout.addView(logoutView, logoutViewLayoutParams);
				accountListLayout.addView(relativeLayout);
			}
		}
	}

	/**
	 * Posts the popup change to the UI thread; runOnUiThread runs it at once when already on that
	 * thread, as with AccountDelayTask results, which arrive on a Timer thread.
	 */
	private void showWebView(WebViewType webViewType) {
		runOnUiThread(new WebViewLoadTask(webViewType));
	}

	/**
	 * Applies one popup request: open types load the popup page and show its layer, and close
	 * types clear it and report back to the main page through tidSDK.closeTask.
	 */
	private class WebViewLoadTask implements Runnable {

		private WebViewType webViewType;

		public WebViewLoadTask(WebViewType webViewType) {
			this.webViewType = webViewType;
		}

		/**
		 * Builds an object literal for the page, for example isSuccess false gives
		 * "{success:false}", and calls tidSDK.closeTask('popupWebview', {success:false}).
		 */
		private void sendCloseResult(boolean isSuccess) {
			if(mainWebView != null) {
				StringBuffer resultParam = new StringBuffer();
				resultParam.append("{").append("success:").append(isSuccess).append("}");
				mainWebView.loadUrl("javascript:tidSDK.closeTask('popupWebview', " + resultParam.toString() + ");");
			}
		}

		@Override
		public void run() {
			// Open types load the URL into the popup view, hide the main layer and fade the popup
			// layer to full opacity over 300 ms.
			if (webViewType.getWebViewType() == WebViewType.SUB_WEBVIEW_TYPE.OPEN_SUB_POPUP  ||
					webViewType.getWebViewType() == WebViewType.SUB_WEBVIEW_TYPE.OPEN_SUB_WEBVIEW) {

				try {
					String url = webViewType.getAccountUrl();
					String title = webViewType.getAccountTitle();


					subWebView.loadUrl(url);

					mainLayout.setVisibility(View.INVISIBLE);
					subLayout.setVisibility(View.VISIBLE);
					subTitleView.setText(title);
					subLayout.animate().alpha(1f).setDuration(300).start();

				} catch (Exception e) {
					Logger.error(Logger.getTag(), e.getMessage());
				}

			} else {
				// Close types first blank the popup page and hide the keyboard, since the main
				// layer under it is about to be shown.
				subWebView.loadUrl("about:blank");
				// 키패드를 닫기 위해서 추가
				hideKeyboard(context, mainLayout);

				// A callback close resets alpha to 0 so the next open fades in again; a successful
				// social login passes its callback result to closeTask as is, and anything else
				// sends {success:...}.
				if(webViewType.getWebViewType() == WebViewType.SUB_WEBVIEW_TYPE.CLOSE_SUB_CALLBACK) {

					subLayout.setAlpha(0f);
					subLayout.setVisibility(View.INVISIBLE);
					mainLayout.setVisibility(View.VISIBLE);

					if(webViewType instanceof WebViewSocialLogin) {

						WebViewSocialLogin popupWebview = (WebViewSocialLogin) webViewType;
						if (popupWebview.getIsSuccess()) {
							mainWebView.loadUrl("javascript:tidSDK.closeTask('popupWebview', " + popupWebview.getCallbackResult() + ");");
						} else {
							sendCloseResult(popupWebview.getIsSuccess());
						}
					} else {
						sendCloseResult(webViewType.getIsSuccess());
					}
				} else {
					// Other close types remove the popup layer with GONE and report only the
					// success flag.
					subLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);

					sendCloseResult(webViewType.getIsSuccess());
				}
			}
			Logger.debug(Logger.getTag(), "SubWebViewThread done. webViewType:" + webViewType.getWebViewType());
		}

	}

	/**
	 * Must run before closeAndFinish for any code other than CANCEL to reach the callback in
	 * onDestroy.
	 */
	private void markResultReady() {
		resultReady = true;
	}

	/**
	 * Maps a page request to a WebViewType and shows it; a null name or URL is ignored. A popup
	 * that wants a web view callback and whose account app is installed starts an account lookup
	 * instead, and the stored webViewType is shown later only if no account name is found.
	 */
	private void handleWebViewOpen(String eventName, String openUrl) {
		if (openUrl != null && eventName != null) {
			if ("popupWebview".equals(eventName)) {
				webViewType = new WebViewSocialLogin(eventName, openUrl);
				if(webViewType.shouldWebViewCallback()) {
					accountType = AccountType.NAVER_ACCOUNT;
					if(SsoUtils.hasAnyPackage(context, webViewType.getAccountApp())) {
						loadAccountList();
						return;
					}
				}
			} else if ("callbackWebview".equals(eventName)) {
				// A callback page uses the social login type so the close branch can return its
				// callback result.
				webViewType = new WebViewSocialLogin(eventName, openUrl);
			} else {
				webViewType = new WebViewDefault(eventName, openUrl);
			}
			showWebView(webViewType);
		}
	}

	/**
	 * Dismisses the dialog and cancels any running SSL probe before finish; the result itself is
	 * delivered in onDestroy.
	 */
	private void closeAndFinish() {

		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			Logger.debug("BadToken ,e=" + e.getMessage());
		}

		if (sslTask != null) {
			sslTask.cancel(true);
			sslTask = null;
		}
		finish();
	}

	/**
	 * Fills the appName placeholders that the layout strings carry and highlights two fixed
	 * phrases; since each call formats the current text and overwrites it, it must run only once,
	 * which the initialized flag ensures.
	 */
	private void setDescriptionTexts(String appName, String mergeLoginId) {
		TextView loginDescription3 = (TextView) findViewById(R.id.ssolib_textview_login_description_3);
		highlightText(loginDescription3, loginDescription3.getText().toString(),
				"T아이디 3개", 0xFFED1F46);

		TextView loginDescription2 = (TextView) findViewById(R.id.ssolib_textview_login_description_2);
		loginDescription2.setText(String.format(loginDescription2.getText().toString(), appName));
		highlightText(loginDescription2, loginDescription2.getText().toString(),
				"본인 확인으로", 0xFFED1F46);

		TextView channelIdButton = (TextView) findViewById(R.id.ssolib_btn_channel_id_login);
		channelIdButton.setText(String.format(channelIdButton.getText().toString(), appName));

		if(mergeLoginId != null) {
			TextView loginDescription4 = (TextView) findViewById(R.id.ssolib_textview_login_description_4);
			loginDescription4.setText(String.format(loginDescription4.getText().toString(), appName));
		}
	}

	/**
	 * Rebuilds the account list from the database on every call: it resets all sections, chooses
	 * the top and bottom texts from the intent extras, then adds rows with the merge account
	 * first. One-time setup runs only on the first call.
	 */
	private void showAccountList() {

		String mergeLoginId = intent.getStringExtra("mergeLoginID");
		boolean isRealName = intent.getBooleanExtra("isRealName", false);
		boolean isIdPwLogin = intent.getBooleanExtra("isIdPwLogin", false);
		boolean isChannelLogin = intent.getBooleanExtra("isChannelLogin", false);
		String visibleType = intent.getStringExtra("visibleType");
		String appName = intent.getStringExtra("app_name");

		// The database is read each time, so rows removed by logout disappear on rebuild.
		accountList = SSOInterface.getDBHandler(context).getTokenList();

		Logger.debug("SELECT ACCOUNT from DB token count=" + accountList.size());

		// Clearing cancelled here means a logout done after a cancelled one is handled normally
		// again.
		rowCount = 0;
		cancelled = false;

		// With no stored tokens there is nothing to choose, so the screen closes with NO TOKENS.
		if (accountList.size() == 0) {
			resultCode = "NO TOKENS";
			markResultReady();
			closeAndFinish();
			return;
		}

		// 계정 레이아웃 초기화
		LinearLayout accountListLayout = (LinearLayout) findViewById(R.id.ssolib_layout_account_list_body);
		// Old rows are removed because this method runs again on every onResume and after each
		// logout.
		if (accountListLayout.getChildCount() > 0) accountListLayout.removeAllViews();

		// 계정선택 레이아웃 타입 초기화
		findViewById(R.id.ssolib_layout_login).setVisibility(View.VISIBLE);
		// Every optional section starts hidden; the branches below switch on only what the current
		// mode needs.
		findViewById(R.id.ssolib_layout_channel_info_login).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_bottom_desc_1).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_top_desc_account_manage).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_cancel_next).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_top_desc_merge).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_other_id_login).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_top_desc_real_name_service).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_bottom_desc_2).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_channel_id_login).setVisibility(View.GONE);
		findViewById(R.id.ssolib_layout_top_desc_non_real_name_service).setVisibility(View.GONE);

		RelativeLayout ssoLoginLayout = (RelativeLayout) findViewById(R.id.ssolib_layout_sso_login);

		// A missing or empty visibleType is treated as "S1".
		if (visibleType == null || "".equalsIgnoreCase(visibleType)) {
			visibleType = "S1"; // 기본값 S1
		}

		// Merge Login 체크
		ArrayList<SSOToken> mergeList = new ArrayList<SSOToken>();
		ArrayList<SSOToken> otherList = new ArrayList<SSOToken>();

		int nonRealNameTokenCount = 0;
		int realNameTokenCount = 0;

		// Counts real-name and non-real-name tokens and splits out the token matching
		// mergeLoginId, so it can be placed first and not repeated in otherList.
		for(int i=0; i < accountList.size(); i++) {

			if (accountList.get(i).getRealYN().equalsIgnoreCase("Y")) {
				realNameTokenCount++;
			} else {
				nonRealNameTokenCount++;
			}

			if(mergeLoginId != null && mergeLoginId.equals(accountList.get(i).getLoginID())) {
				mergeList.add(accountList.get(i));
			} else {
				otherList.add(accountList.get(i));
			}
		}

		// A linked channel decides real-name mode from linkIsRealName, ignoring the isRealName
		// extra.
		if(linkChannelId != null) {
			isRealName = linkIsRealName;
		}

		LoginMode loginMode;
		if (isRealName) {
			loginMode = LoginMode.REAL_NAME_SERVICE;
		} else {
			loginMode = LoginMode.NON_REAL_NAME_SERVICE;
		}

		// top description 설정
		if (isIdPwLogin) {
			// ID/PW login mode shows the account management header and the cancel/next buttons
			// instead of the login descriptions.
			findViewById(R.id.ssolib_layout_top_desc_account_manage).setVisibility(View.VISIBLE);
			findViewById(R.id.ssolib_layout_cancel_next).setVisibility(View.VISIBLE);
		} else {
			if (mergeLoginId == null) {

				// Linked-channel mode swaps the login header for the channel header; the name view
				// gets the name cut to 13 characters and the description gets it cut to 17. A
				// 20-character name, for example, shows its first 13 plus "..." in the name view
				// and its first 17 plus "..." in the description.
				if(linkChannelId != null) {
					findViewById(R.id.ssolib_layout_login).setVisibility(View.GONE);
					findViewById(R.id.ssolib_layout_channel_info_login).setVisibility(View.VISIBLE);

					TextView channelName = (TextView) findViewById(R.id.ssolib_textview_link_channel_name);
					TextView description8 = (TextView) findViewById(R.id.ssolib_textview_login_description_8);

					String channelNameFormat = channelName.getText().toString();
					String channelDescriptionFormat = description8.getText().toString();

					String linkChannelNameForTitle, linkChannelNameForDescription;
					if (!TextUtils.isEmpty(linkChannelName)) {
						linkChannelNameForTitle = linkChannelName;
						if(linkChannelName.length() > 17) {
							linkChannelNameForTitle = linkChannelName.substring(0,17) + "...";
						}

						linkChannelNameForDescription = linkChannelName;

						if(linkChannelName.length() > 13) {
							linkChannelNameForDescription = linkChannelName.substring(0,13) + "...";
						}

						channelName.setText(String.format(channelNameFormat, linkChannelNameForDescription));
						linkChannelNameForDescription = linkChannelNameForTitle;

					} else {
						// An empty channel name uses the alternative name string in both places.
						channelName.setText(String.format(channelNameFormat, getString(R.string.ssolib_alternative_channel_name)));
						linkChannelNameForDescription = getString(R.string.ssolib_alternative_channel_name);
					}

					description8.setText(String.format(channelDescriptionFormat, linkChannelNameForDescription));

				} else {
					if (isRealName) {
						findViewById(R.id.ssolib_layout_top_desc_real_name_service).setVisibility(View.VISIBLE);
					} else if (!isRealName) {
						findViewById(R.id.ssolib_layout_top_desc_non_real_name_service).setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A merge login ID shows only the merge header.
				findViewById(R.id.ssolib_layout_top_desc_merge).setVisibility(View.VISIBLE);
			}
		}

		// 하단 설명글
		if (!isIdPwLogin) {
			// Real-name mode adds the "no real-name account" note when there are none and a second
			// note outside merge mode; other modes lay the other-ID link out horizontally with a
			// 29 dp top margin.
			switch (loginMode) {
				case REAL_NAME_SERVICE:
					if (realNameTokenCount == 0) {
						findViewById(R.id.ssolib_layout_bottom_desc_1).setVisibility(View.VISIBLE);
					}
					if (mergeLoginId == null) {
						findViewById(R.id.ssolib_layout_bottom_desc_2).setVisibility(View.VISIBLE);
					}
					findViewById(R.id.ssolib_layout_other_id_login).setVisibility(View.VISIBLE);
					break;

				default:
					LinearLayout other_id_container = (LinearLayout) findViewById(R.id.ssolib_layout_other_id_login);
					other_id_container.setOrientation(LinearLayout.HORIZONTAL);
					other_id_container.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0,(int) dpToPx(SSOActivity.this, 29), 0 ,0);
					other_id_container.setLayoutParams(layoutParams);
					break;
			}

			// The channel ID login button is offered only in a plain login, neither merge nor
			// linked channel.
			if(isChannelLogin && mergeLoginId == null && linkChannelId == null) {
				findViewById(R.id.ssolib_layout_channel_id_login).setVisibility(View.VISIBLE);
			}
		}

		// The merge account is listed first; in real-name mode it appears only if it is itself
		// real-name, and otherwise it is shown whatever its flag.
		if (mergeList.size() > 0) {
			if(loginMode == LoginMode.REAL_NAME_SERVICE) {
				addAccountRows(loginMode, mergeList, true, "Y");
			} else {
				addAccountRows(loginMode, mergeList, true, mergeList.get(0).getRealYN());
			}
		}

		Logger.debug("SELECT ACCOUNT isRealName=" + isRealName + ", visiableType=" + visibleType);
		// ID/PW login mode lists every account, real-name first, but none can be selected.
		if(isIdPwLogin) {
			if (realNameTokenCount > 0) {
				addAccountRows(loginMode, otherList, false, "Y");
			}
			if (nonRealNameTokenCount > 0) {
				addAccountRows(loginMode, otherList, false, "N");
			}
		} else {

			// When only one kind of token exists, all of them are shown and can be selected.
			if (realNameTokenCount == 0 || nonRealNameTokenCount == 0) {
				if (realNameTokenCount > 0) {
					addAccountRows(loginMode, otherList, true, "Y");
				}
				if (nonRealNameTokenCount > 0) {
					addAccountRows(loginMode, otherList, true, "N");
				}

			} else {
				// With both kinds stored: real-name mode with "S2" shows both groups, real-name
				// mode with "S1" shows only real-name tokens, and non-real-name mode shows both.
				// Real-name mode with any other visibleType adds no rows from otherList.
				if (isRealName && visibleType.equalsIgnoreCase("S2")) {
					if (realNameTokenCount > 0) {
						addAccountRows(loginMode, otherList, true, "Y");
					}
					if (nonRealNameTokenCount > 0) {
						addAccountRows(loginMode, otherList, true, "N");
					}
				} else if (isRealName && visibleType.equalsIgnoreCase("S1")) {
					if (realNameTokenCount > 0) {
						addAccountRows(loginMode, otherList, true, "Y");
					}
				} else if (!isRealName) {
					if (realNameTokenCount > 0) {
						addAccountRows(loginMode, otherList, true, "Y");
					}
					if (nonRealNameTokenCount > 0) {
						addAccountRows(loginMode, otherList, true, "N");
					}
				}
			}
		}

		// Texts, button listeners and the outer layout are set up only on the first build, so
		// later rebuilds do not format texts twice.
		if (!initialized) {
			onLayoutReady();
			setDescriptionTexts(appName, mergeLoginId);
			bindButtons();
			ssoLoginLayout.setVisibility(View.VISIBLE);
			initialized = true;
		}
	}

	/**
	 * On API 26 and above it opens the system account chooser filtered to accountType's account
	 * type, with a random request code from 1 to 32768 (nextInt(32768) gives 0 to 32767, plus 1).
	 * Older versions scan the accounts directly.
	 */
	private void startAccountChooser() {
		Logger.debug(Logger.getTag(), "chooseAccountIntent API version : " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			chooserRequestCode = (new Random(System.currentTimeMillis())).nextInt(Short.MAX_VALUE + 1) + 1;

			Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{accountType.getPackageName()}, null, null, null, null);
			startActivityForResult(intent, chooserRequestCode);
		} else {
			pickAccountLegacy();
		}
	}

	/**
	 * Starts an account lookup, asking for GET_ACCOUNTS first when it is missing;
	 * onRequestPermissionsResult resumes the lookup once granted.
	 */
	private void loadAccountList() {
		Logger.debug(Logger.getTag(), "loadAccountList");
		if (!hasAccountPermission()) {
			requestAccountPermission();
		} else {
			startAccountChooser();
		}
	}

	/**
	 * Below API 23 the permission is granted at install, so only newer versions check at runtime.
	 */
	private boolean hasAccountPermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			int permissionCheck = ContextCompat.checkSelfPermission(context, "android.permission.GET_ACCOUNTS");

			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private void requestAccountPermission() {
		Logger.debug(Logger.getTag(), "requestPermission");
		// Random code from 1 to 32767 so the result can be told apart from other permission
		// requests.
		permissionRequestCode = (new Random(System.currentTimeMillis())).nextInt(Short.MAX_VALUE) + 1;
		ActivityCompat.requestPermissions(
				this, new String[]{"android.permission.GET_ACCOUNTS"}, permissionRequestCode);
	}

	/**
	 * Runs on the Timer thread after the legacy scan. A found account name is passed to the page
	 * on the UI thread; with no name, a NAVER_ACCOUNT lookup shows the popup that was held back in
	 * webViewType instead.
	 */
	private class AccountDelayTask extends TimerTask {

		private String accountName;

		public AccountDelayTask(String accountName) {
			this.accountName = accountName;
		}

		@Override
		public void run() {
			if(!TextUtils.isEmpty(accountName)) {
				SSOActivity.this.runOnUiThread(new Runnable() {
					// The anonymous Runnable gets the name through withAccountName, since an
					// anonymous class cannot declare a constructor.
					private String accountName;

					public Runnable withAccountName(String accountName) {
						this.accountName = accountName;
						return this;
					}

					@Override
					public void run() {
						// Without a stored PREF_RSA_KID value nothing is sent to the page;
						// otherwise the token is the SHA-256 of that value followed by "TID".
						String rsaKid = new EncryptedPreferences(context).getEncrypted("PREF_RSA_KID", "");
						if(TextUtils.isEmpty(rsaKid)) {
							return;
						}
						String socialToken = SsoUtils.sha256String(rsaKid + "TID");
						mainWebView.loadUrl("javascript:setGoogleAccountInfo('" + accountName + "', " + "'" + accountType.getProviderName() + "', '" + socialToken + "');");
					}
				}.withAccountName(this.accountName));



			} else {
				if(accountType == AccountType.NAVER_ACCOUNT) {
					showWebView(webViewType);
				}
			}
		}
	}

	/**
	 * Takes the first device account whose type equals accountType's type string (null if none or
	 * if the scan throws), then hands it to AccountDelayTask after 300 ms for NAVER_ACCOUNT or at
	 * once otherwise. Nothing is scheduled when the main web view does not exist.
	 */
	private void pickAccountLegacy() {
		String accountName = null;
		try {
			Account[] accounts = AccountManager.get(this).getAccounts();
			Logger.debug(Logger.getTag(), ">>>>> accounts length:" + accounts.length);
			for (Account account : accounts) {
				Logger.debug(Logger.getTag(), "name:" + account.name + ", type:" + account.type);
				String packageName = accountType.getPackageName();
				if (packageName.equals(account.type)) {
					accountName = account.name;
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(Logger.getTag(), e.getMessage());
		}

		if(mainWebView != null) {
			final long DELAY_ACCOUNT = (accountType == AccountType.NAVER_ACCOUNT) ? 300L : 0L;

			if (accountTimer == null) {
				accountTimer = new Timer();
			}
			AccountDelayTask task = new AccountDelayTask(accountName);
			accountTimer.schedule(task, DELAY_ACCOUNT);
		}
	}

	private void onLayoutReady() {

	}

	/**
	 * Wires the list screen buttons; cancel returns ID_PW_LOGIN, the other-ID link NEWID, channel
	 * login CHANNEL_ID_LOGIN, and the guide icon opens a one-button info dialog.
	 */
	private void bindButtons() {

		Button buttonCancel = (Button) findViewById(R.id.ssolib_sso_login_btn_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultCode = "ID_PW_LOGIN";
				markResultReady();
				closeAndFinish();
			}
		});

		View anotherLoginButton = findViewById(R.id.ssolib_textview_other_id_login);
		anotherLoginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				resultCode = "NEWID";
				markResultReady();
				closeAndFinish();
			}
		});

		View guideView = findViewById(R.id.ssolib_imageview_login_guide);
		guideView.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				try {
					dialog = new AccountDialog(v.getContext(), AccountDialog.ONE_BUTTON, getString(R.string.ssolib_string_popup_title_1), getString(R.string.ssolib_string_popup_description_1), getString(R.string.ssolib_string_button_ok), dismissListener);
					dialog.show();
				} catch (Exception e1) {
					Logger.debug("BadToken ,e=" + e1.getMessage());
				}
			}
		});

		View channelIdLogin = findViewById(R.id.ssolib_btn_channel_id_login);
		channelIdLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultCode = "CHANNEL_ID_LOGIN";
				markResultReady();
				closeAndFinish();
			}
		});
	}

	/**
	 * Handles the account chooser result. In this method the resultCode parameter hides the field,
	 * and inside the data branch the local string accountType hides the field; the else branch
	 * reads the field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == chooserRequestCode) {
			String accountName = null;
			if (data != null) {
				Bundle bundle = data.getExtras();
				accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
				String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
				Logger.debug(Logger.getTag(), "Account Name: " + accountName + ", Account Type:" + accountType);

				if (!TextUtils.isEmpty(accountName)) {

					String rsaKid = new EncryptedPreferences(context).getEncrypted("PREF_RSA_KID", "");

					// Without a stored PREF_RSA_KID value the choice is dropped and the page is
					// not told.
					if (TextUtils.isEmpty(rsaKid)) {
						return;
					}

					// The provider is "naver" only for that exact account type string and "google"
					// for any other type.
					String socialToken = SsoUtils.sha256String(rsaKid + "TID");
					String provider = "google";
					if("com.nhn.android.naveraccount".equals(accountType)) {
						provider = "naver";
					}

					mainWebView.loadUrl("javascript:setGoogleAccountInfo('" + accountName + "', " + "'" + provider + "', '" + socialToken + "');");
				}
			}else {
				// No data with a cancelled chooser closes the social popup only for NAVER_ACCOUNT
				// lookups.
				if(resultCode == Activity.RESULT_CANCELED && accountType == AccountType.NAVER_ACCOUNT) {
					handleWebViewOpen("closeWebview", "closeWebview");
				}
			}
		}
	}

	/**
	 * An open popup is closed first; otherwise the page's own historyBack handles back, and in the
	 * account list flow, where mainWebView is null, default handling closes the activity. Any
	 * exception also falls back to the default.
	 */
	@Override
	public void onBackPressed() {

		try {
			if (subWebView != null && subLayout.getVisibility() ==  View.VISIBLE) {
				handleWebViewOpen("closeWebview", "closeWebview");
			} else if(mainWebView != null) {
				mainWebView.loadUrl("javascript:historyBack()");
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	/**
	 * Configuration changes are only logged here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.debug(">>>>>>> Activity onConfigurationChanged <<<<<<<");

		if (newConfig != null) {
			Logger.debug(newConfig.toString());
		}
	}

	/**
	 * Captures the pending callback, prepares the cancellable loading dialog, reads the extras and
	 * starts the flow chosen by "layout"; a null intent or an unknown layout closes the screen,
	 * which is reported as CANCEL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(">>>>>>> Activity onCreate <<<<<<<");

		setContentView(R.layout.activity_sso);

		context = this;
		this.resultListener = SSOInterface.pendingCallback;

		// Cancelling the loading dialog cancels the SSOInterface request and sets cancelled; it
		// closes the screen only in WEBVIEW layout, while the account list stays open.
		if (this.loadingDialog == null) {
			this.loadingDialog = new LoadingDialog(context);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					try {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							SSOInterface.cancelRequest();
							cancelled = true;
							// 웹뷰인경우
							if(layoutType == LayoutType.WEBVIEW) {
								closeAndFinish();
							}
						}
					} catch (Exception e) {
						Logger.debug("BadToken ,e=" + e.getMessage());
					}
				}
			});
		}

		intent = getIntent();
		if (intent != null) {

			tmapId = intent.getStringExtra("tmapID");
			linkChannelName = intent.getStringExtra("linkChannelName");
			linkChannelId = intent.getStringExtra("linkChannelID");
			linkIsRealName = intent.getBooleanExtra("linkIsRealName", false);

			int layoutTypeCode = intent.getIntExtra("layout", -1);
			if(layoutTypeCode == LayoutType.SELECT_ACCOUNT.getCode()) {
				layoutType = LayoutType.SELECT_ACCOUNT;
			} else if(layoutTypeCode == LayoutType.WEBVIEW.getCode()) {
				layoutType = LayoutType.WEBVIEW;
			}

			// The navigation icon returns CANCEL. showAccountList runs here and again in onResume,
			// so the first display is built twice; the reset at its start keeps rows from
			// doubling.
			if(layoutType.getCode() == LayoutType.SELECT_ACCOUNT.getCode()) {
				((ImageView)findViewById(R.id.ssolib_imageview_navi)).setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						resultCode = "CANCEL";
						markResultReady();
						closeAndFinish();
					}
				});

				showAccountList();
			} else if(layoutType.getCode() == LayoutType.WEBVIEW.getCode()) {
				// 로딩 다이얼로그 표시
				try {
					// The web flow shows the loading dialog on a white background until
					// loadMainUrl or an SSL failure dismisses it.
					if (loadingDialog != null) {
						loadingDialog.showWithBackground(Color.WHITE);
					}
				} catch (Exception e) {
					Logger.debug("BadToken ,e=" + e.getMessage());
				}

				String hostUrl = Constants.getHostUrl();
				String url = intent.getStringExtra("url");
				String parameter = intent.getStringExtra("parameter");

				// Arguments are host, path and query parameter in that order; the main page loads
				// only after the probe succeeds.
				sslTask = new SslCheckTask();
				sslTask.execute(hostUrl, url, parameter);

				// Autofill is turned off for the whole window on API 26 and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					final View decorView = getWindow().getDecorView();
					decorView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
				}

			} else {
				closeAndFinish();
			}
		} else {
			closeAndFinish();
		}

	}

	/**
	 * Releases the dialogs, SSL probe and web view references, then reports the result: CANCEL is
	 * always sent, and other codes only when marked ready. The timer is cancelled after the
	 * callback.
	 */
	@Override
	protected void onDestroy() {

		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			Logger.debug("BadToken ,e=" + e.getMessage());
		}

		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			Logger.debug("BadToken ,e=" + e.getMessage());
		}

		if (sslTask != null) {
			sslTask.cancel(true);
			sslTask = null;
		}

		if (mainWebView != null) {
			mainWebView = null;
		}

		if (subWebView != null) {
			subWebView = null;
		}

		// A screen closed without any code, for example by the system, is reported as CANCEL.
		if (resultCode == null || "".equals(resultCode)) resultCode = "CANCEL";

		Logger.debug("mResultCode=" + this.resultCode + ", callResult=" + this.callResult);

		// CANCEL is sent even if markResultReady never ran, together with whatever callResult
		// holds.
		if (resultCode.equals("CANCEL")) {
			if(this.resultListener != null)
				this.resultListener.onResult3("CANCEL", this.callResult);
		} else {
			if(resultReady) {
				if(this.resultListener != null)
					this.resultListener.onResult3(this.resultCode, this.callResult);
			}
		}

		if (accountTimer != null) {
			accountTimer.cancel();
		}

		super.onDestroy();
		Logger.debug(">>>>>>> Activity onDestroy <<<<<<<");
	}

	/**
	 * Any key press sets CANCEL before default handling; a later handler that sets a code
	 * overwrites it before onDestroy.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		resultCode = "CANCEL";
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			// Results for other request codes belong to other requests and are ignored.
			if (requestCode != permissionRequestCode) {
				// we check only Get permission (invalid requestCode)
				return;
			}

			// An empty or mismatched result, which can follow an interrupted request, is ignored
			// and the lookup does not continue.
			if (grantResults.length <= 0 || grantResults.length != permissions.length) {
				Logger.debug(Logger.getTag(), "onRequestPermissionsResult is not valid.");
				return;
			}

			// Acts on the first GET_ACCOUNTS entry: granted resumes the account chooser, while
			// denied closes the social popup for NAVER_ACCOUNT lookups and does nothing for Google
			// lookups.
			for (int i = 0; i < grantResults.length; i++) {
				if ("android.permission.GET_ACCOUNTS".equalsIgnoreCase(permissions[i])) {
					Logger.debug(Logger.getTag(), "Get permission : " + permissions[i] + " is " + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
					// grantResults -> PackageManager.PERMISSION_GRANTED, PERMISSION_DENIED
					// permissions -> 권한 이름

					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						startAccountChooser();
					} else {
						if(accountType == AccountType.NAVER_ACCOUNT) {
							handleWebViewOpen("closeWebview", "closeWebview");
						}
					}
					break;
				}
			}
		}catch (Exception e) {
			Logger.error(Logger.getTag(), e.toString());
		}
	}

	@Override
	protected void onResume() {
		// The account list is rebuilt on every resume so it reflects the current database
		// contents.
		if(layoutType == LayoutType.SELECT_ACCOUNT) {
			Logger.debug("onResume");
			showAccountList();
		}

		super.onResume();
	}

	/**
	 * Probes the login host before the page loads: a non-HTTPS host passes at once; otherwise the
	 * host name is checked against the TLS session of a plain socket, and then a connection using
	 * CertTrustManager is opened and read. The result decides in onPostExecute between loading the
	 * page and SSL_VERIFY_FAIL.
	 */
	private class SslCheckTask extends AsyncTask<String, Void, Boolean> {

		private String url;
		private String path;
		private String callbackParam;
		private HttpsURLConnection mLoginUrlConnection;
		private InputStream is;

		@Override
		protected Boolean doInBackground(String... args) {

			boolean sslVerification = true;

			url = args[0];
			path = args[1];
			callbackParam = args[2];

			// Only HTTPS hosts are probed; any other scheme returns true at once.
			if (!url.startsWith("https://")) return sslVerification;

			TrustManager[] byPassTrustManagers = new TrustManager[] { new CertTrustManager() };

			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, byPassTrustManagers, null);

				URL aURL = new URL(url);
				SocketFactory sf = SSLSocketFactory.getDefault();

				int port = aURL.getPort();
				port = port <= 0 ? 443 : port;

				SSLSocket socket = (SSLSocket) sf.createSocket(aURL.getHost(), port);

				// --- now verify hostname ---
				HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
				// getSession runs the TLS handshake, which the host name check below needs.
				SSLSession s = socket.getSession();
				// HOSTNAME이 일치하지 않으면 즉시 중단
				boolean hostnameAccept = hv.verify(aURL.getHost(), s);
				try {
					socket.close();
				} catch (Exception e) {
					Logger.warn("exception=" + e.toString());
				}

				if (hostnameAccept) {

					mLoginUrlConnection = (HttpsURLConnection) aURL.openConnection();
					mLoginUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
					mLoginUrlConnection.setHostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(String arg0, SSLSession arg1) {
							// The delegate applies the platform's default host name check to this
							// connection.
							return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
						}
					});

					is = mLoginUrlConnection.getInputStream();
					mLoginUrlConnection.disconnect();
					is.close();
				} else {
					return false;
				}
			} catch (SSLHandshakeException she) {
				Logger.error(she.getMessage());
				return false;
			} catch(FileNotFoundException fe) {
				Logger.error(fe.getMessage());
			} catch(Exception e) {
				Logger.error(e.getMessage());
				return false;
			} finally {
				// Closing here covers every exit, including the early returns from the catch
				// blocks.
				if (mLoginUrlConnection != null) {
					mLoginUrlConnection.disconnect();
					mLoginUrlConnection = null;
				}

				if(is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return sslVerification;
		}

		/**
		 * True loads url + path with callbackParam into the main view; false dismisses the loading
		 * dialog and ends with SSL_VERIFY_FAIL.
		 */
		@Override
		protected void onPostExecute(Boolean sslChecked) {

			if(sslChecked) {
				loadMainUrl(url + path, callbackParam);
			} else {
				try {
					if (loadingDialog != null)
						loadingDialog.dismiss();
				} catch (Exception e) {
					Logger.debug("BadToken ,e=" + e.getMessage());
				}

				resultCode = "SSL_VERIFY_FAIL";
				markResultReady();
				// Cleared first so closeAndFinish does not try to cancel a task that has already
				// finished.
				sslTask = null;
				closeAndFinish();
			}
		}
	}

	/**
	 * Pairs the provider name sent to the page with the account type string that is passed to the
	 * chooser and compared with Account.type in the legacy scan.
	 */
	private enum AccountType {

		GOOGLE_ACCOUNT("google", "com.google"),
		NAVER_ACCOUNT("naver", "com.nhn.android.naveraccount");

		private String providerName;
		private String packageName;

		AccountType(String providerName, String packageName) {
			this.providerName = providerName;
			this.packageName = packageName;
		}

		public String getProviderName() {
			return providerName;
		}

		public String getPackageName() {
			return packageName;
		}

	}
}
