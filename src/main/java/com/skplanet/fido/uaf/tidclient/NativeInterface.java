package com.skplanet.fido.uaf.tidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skplanet.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorStatus;
import com.skplanet.fido.uaf.tidclient.operataion.OperationCallback;
import com.skplanet.fido.uaf.tidclient.operataion.OperationFactory;
import com.skplanet.fido.uaf.tidclient.util.Logger;

public class NativeInterface {
	private static final String TAG = NativeInterface.class.getSimpleName();

	/**
	 * TIDClient 의 Policy(Version, TAG list)를 확인하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param message JSON 형태의 문자열
	 * @param cb 결과를 통보 받는 콜백
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean checkPolicy(Activity activity, String message, OperationCallback cb) {
		return checkPolicy(activity, message, cb, false);
	}	// end of checkPolicy

	/**
	 * TIDClient 의 Policy(Version, TAG list)를 확인하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param message JSON 형태의 문자열
	 * @param cb 결과를 통보 받는 콜백
	 * @param isExplicitIntent Explicit Intent 사용 여부
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean checkPolicy(Activity activity, String message, OperationCallback cb, boolean isExplicitIntent) {
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return false;
		}

		return OperationFactory.createCheckPolicy(activity, message, cb, isExplicitIntent)
				.setRequestCode(0).execute();	// checkPolicy 의 requestCode 는 0
	}	// end of checkPolicy

	/**
	 * TIDClient 의 Operation 지원 여부를 확인하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param cb 결과를 통보 받는 콜백
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean discover(Activity activity, OperationCallback cb) {
		return discover(activity, cb, false);
	}	// end of discover

	/**
	 * TIDClient 의 Operation 지원 여부를 확인하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param cb 결과를 통보 받는 콜백
	 * @param isExplicitIntent Explicit Intent 사용 여부
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean discover(Activity activity, OperationCallback cb, boolean isExplicitIntent) {
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return false;
		}

		return OperationFactory.createDiscover(activity, cb, isExplicitIntent)
				.setRequestCode(1).execute();	// discover 의 requestCode 는 1
	}	// end of discover

	/**
	 * TIDClient 의 processUAFOperation 을 호출하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param uafOperation JSON 형태의 문자열
	 * @param channelBindings JSON 형태의 문자열
	 * @param cb 결과를 통보 받는 콜백
	 * @param requestCode 요청하는 Operation 구분자
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean processUAFOperation(Activity activity, String appId, String uafOperation, String channelBindings, OperationCallback cb, int requestCode) {
		return processUAFOperation(activity, appId, uafOperation, channelBindings, cb, requestCode, false, null);
	}	// end of processUAFOperation

	/**
	 * TIDClient 의 processUAFOperation 을 호출하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param uafOperation JSON 형태의 문자열
	 * @param channelBindings JSON 형태의 문자열
	 * @param cb 결과를 통보 받는 콜백
	 * @param requestCode 요청하는 Operation 구분자
	 * @param isExplicitIntent Explicit Intent 사용 여부
	 * @param data fidoType, nextFidoType 정보가 담겨있다.
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean processUAFOperation(Activity activity, String appId, String uafOperation, String channelBindings,
											  OperationCallback cb, int requestCode, boolean isExplicitIntent, Bundle data) {
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return false;
		}
		if (isExplicitIntent) {
			RpClient.FidoType fidoType = (RpClient.FidoType) data.getSerializable("fidoType");
			RpClient.FidoType nextFidoType = (RpClient.FidoType) data.getSerializable("nextFidoType");

			return OperationFactory.createProcessUAFOperation(activity, uafOperation, channelBindings, cb, isExplicitIntent).setAppId(appId)
					.setFidoType(fidoType).setNextFidoType(nextFidoType).setRequestCode(requestCode).execute();
		} else {
			return OperationFactory.createProcessUAFOperation(activity, uafOperation, channelBindings, cb, isExplicitIntent).setAppId(appId)
					.setRequestCode(requestCode).execute();
		}
	}	// end of processUAFOperation

	 /**
	 * TIDClient 의 notifyUAFResult 를 호출하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param uafResult JSON 형태의 문자열
	 * @param status 결과 상태 코드
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean notifyUAFResult(Activity activity, String uafResult, int status) {
		return notifyUAFResult(activity, uafResult, status, false);
	}	// end of notifyUAFResult

	/**
	 * TIDClient 의 notifyUAFResult 를 호출하는 Intent 를 발송한다.
	 * @param activity Client App 에서 Activity
	 * @param uafResult JSON 형태의 문자열
	 * @param status 결과 상태 코드
	 * @param isExplicitIntent Explicit Intent 사용 여부
	 * @return 성공이면 true, 실패면 false 를 반환한다.
	 */
	public static boolean notifyUAFResult(Activity activity, String uafResult, int status, boolean isExplicitIntent) {
		if (activity == null) {
			Logger.debug(TAG, "activity is null");
			return false;
		}

		return OperationFactory.createNotifyUAFResult(activity, uafResult, status, isExplicitIntent)
				.setRequestCode(6).execute();
	}	// end of notifyUAFResult

	/**
	 * getDiscoverResult.
	 * @param data Intent
	 * @return Json String of DiscoverResult
	 */
	public static String getDiscoverResult(Intent data) {
		int errorCode = getErrorCode(data, UafIntentType.valueOf(1));
		if(errorCode!= AuthenticatorStatus.OK.getCode()) return null;		

		String discoveryData = data.getStringExtra("discoveryData");
		return discoveryData;
	}	// end of getDiscoverResult

	/**
	 * getCheckPolicyResult.
	 * @param data Intent
	 * @return 성공이면 true, 실패면 false
	 */
	public static boolean getCheckPolicyResult(Intent data) {
		int errorCode = getErrorCode(data, UafIntentType.valueOf(3));
		if(errorCode!= AuthenticatorStatus.OK.getCode()) return false;
		return true;
	}	// end of getCheckPolicyResult

	/**
	 * getProcessUAFOperation.
	 * @param data Intent
	 * @return the message which is json string
	 */
	public static String getProcessUAFOperation(Intent data) {
		int errorCode = getErrorCode(data, UafIntentType.valueOf(5));
		if(errorCode!= AuthenticatorStatus.OK.getCode()) return null;
		return data.getStringExtra("message");
	}	// end of getProcessUAFOperation

	/**
	 * getErrorCode.
	 * @param data Intent
	 * @return error code
	 */
	public static int getErrorCode(Intent data, String uafIntentType) {
		if (data == null) {
			Logger.debug(TAG, "Intent data is null");
			return AuthenticatorStatus.ERR_UNKNOWN.getCode();
		}
		
		String type = data.getStringExtra("UAFIntentType");
		if(type == null || !type.equals(uafIntentType)) {
			Logger.error(TAG, "UafIntentType is null or received UafIntentType differs from request");
			return AuthenticatorStatus.ERR_UNKNOWN.getCode();	
		}

		String name = data.getStringExtra("componentName");
		if (name == null || name.equals("")) {
			Logger.error(TAG, "Invalid component name of FIDO Client");
			return AuthenticatorStatus.ERR_UNKNOWN.getCode();
		}

		return data.getIntExtra("errorCode", (short) AuthenticatorStatus.ERR_UNKNOWN.getCode());
	}	// end of getErrorCode
}
