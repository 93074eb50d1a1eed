/*
 * Handles the result of the member login started by the terms screen. On success it logs an
 * analytics event with the platform, marks LoginManager as logged in and runs its post-login step.
 * On either failure overload it logs a failure event and logs out of that social platform. Each
 * path then posts a runnable to run 100 ms later, closes the fragment without resuming the screen
 * below, and forwards to the fragment's own callback if one is set. It reads the fragment's
 * package-private platformType and callback fields, so those must be set before the login starts.
 */
package com.skt.massivear.fragment.sociallogin;

import android.os.Handler;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.LoginManager;

class MemberLoginCallback implements CommonCallback
{
	/**
	 * Source of platformType and callback for every outcome; held for the lifetime of this
	 * callback.
	 */
	private final SocialLoginServiceTermFragment fragment;

	MemberLoginCallback (SocialLoginServiceTermFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess ()
	{
		FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_SUCCESS", "login_platform", fragment.platformType.toString());
		LoginManager.getInstance().setIsLoggedIn(true);
		LoginManager.getInstance().postLogin();
		// new Handler() binds to the looper of the calling thread, so the runnable runs there
		// after 100 ms, after the fragment has already been closed below.
		new Handler().postDelayed(SocialLoginServiceTermFragmentSuccessRunnable.INSTANCE, 100);
		fragment.backPressActionNoResume();
		// callback is null when setCallback was never called; the fragment is closed either way.
		if (fragment.callback != null) {
			fragment.callback.onSuccess();
		}
	}

	static void hideProgressOnSuccess() {
		MessagingUnityPlayerActivity.getInstance().hideProgress();
	}

	@Override
	public void onFail (String errorCode, String errorMessage)
	{
		String errorCodeText = "errorCode: " + errorCode;
		String errorMessageText = "errorMessage: " + errorMessage;

		FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", fragment.platformType.toString());
		// Signs out of the platform whose token was used, so a failed member login does not leave
		// that platform session open.
		SocialLoginManager.getInstance().logout(fragment.platformType);
		new Handler().postDelayed(SocialLoginServiceTermFragmentFailRunnable.INSTANCE, 100);

		fragment.backPressActionNoResume();
		if (fragment.callback != null) {
			fragment.callback.onFail();
		}
	}

	static void hideProgressOnFailRetry() {
		MessagingUnityPlayerActivity.getInstance().hideProgress();
	}

	@Override
	public void onFail (String errorCode, String errorMessage, Object data)
	{
		String errorCodeText = "errorCode: " + errorCode;
		String errorMessageText = "errorMessage: " + errorMessage;

		FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", fragment.platformType.toString());
		SocialLoginManager.getInstance().logout(fragment.platformType);
		new Handler().postDelayed(SocialLoginServiceTermFragmentFailSecondRunnable.INSTANCE, 100);

		fragment.backPressActionNoResume();
		if (fragment.callback != null) {
			fragment.callback.onFail();
		}
	}

	static void hideProgressOnFail() {
		MessagingUnityPlayerActivity.getInstance().hideProgress();
	}
}
