/*
 * Builds the settings screen. onCreateView inflates the layout, caches views in two id-keyed maps,
 * fills the localized texts and then wires each row's handler, in that order because later steps
 * read the maps. inAfterInit and outAfterInit switch the account area between the logged-in and
 * logged-out layouts; the login, logout and member-delete callbacks also call them and set
 * isChangeLogin. A language change fetches app info, loads global text, then detaches and
 * reattaches the fragment to rebuild the view. On detach the fragment restarts the AR camera and
 * refreshes other screens when the locale or login state changed.
 */
package com.skt.massivear.fragment.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.firebase.messaging.FirebaseMessagingHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.skt.massivear.R;
import com.skt.massivear.api.JumpServerHelper;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.coupon.CouponRegisterFragment;
import com.skt.massivear.fragment.purchase.PurchaseBoxFragment;
import com.skt.massivear.fragment.storage.StorageManagerFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingMenuFragment extends Fragment {
    // 보여지는 텍스트 뷰 ID 모음
    private int[] settingTextViewIds = {R.id.setting_account_title,
            R.id.setting_general_title,
            R.id.setting_general_language,
            R.id.setting_service_title,
            R.id.setting_service_mark, R.id.setting_service_access,
            R.id.setting_info_title,
            R.id.setting_info_service, R.id.setting_info_personal,
            R.id.setting_info_personal_access, R.id.setting_info_gps,
            R.id.setting_info_gps_access,
            R.id.setting_support_title, R.id.setting_support_question, R.id.setting_support_client, R.id.setting_support_notice,
            R.id.setting_etc_title, R.id.setting_etc_licence, R.id.setting_etc_version, R.id.setting_etc_drop,
            R.id.title_bar_title_tv, R.id.setting_account_logout_text, R.id.setting_camera_mode_title, R.id.setting_camera_mode_now, R.id.setting_etc_drop_btn_text, R.id.setting_general_purchase_box, R.id.setting_general_storage_manager_title, R.id.setting_general_register_coupon_title};
    // 반응하는 레이아웃 뷰 ID 모음
    private int[] settingLinearLayoutIds = {R.id.setting_account_login_layout, R.id.setting_account_login_text_layout, R.id.setting_general_language_layout,
            R.id.setting_info_service_layout,
            R.id.setting_info_personal_layout, R.id.setting_support_question_layout, R.id.setting_support_client_layout, R.id.setting_support_notice_layout,
            R.id.setting_etc_licence_layout, R.id.setting_etc_version_layout, R.id.setting_etc_drop_layout, R.id.setting_service_mark_layout, R.id.setting_service_access_layout,
            R.id.setting_info_personal_access_layout, R.id.setting_info_gps_layout, R.id.setting_info_gps_access_layout,
            R.id.setting_general_purchase_box_layout, R.id.setting_general_storage_manager_layout, R.id.setting_general_register_coupon_layout };
    /**
     * initLayout fills this map once from settingTextViewIds and stores whatever findViewById
     * returned, so a view missing from the layout is kept as null.
     */
    private Map<Integer, TextView> settingTextViews;
    /**
     * Holds the layouts listed in settingLinearLayoutIds, read back through safeGetView; rows
     * outside that list have no entry.
     */
    private Map<Integer, LinearLayout> settingLinearLayouts;
    private GlobalTextHelper globalTextHelper;
    /**
     * Root view inflated in onCreateView; initBackButtonEvent also makes it receive back-key
     * events.
     */
    private View view;
    private RelativeLayout etcDropBtnLayout;
    private TextView settingAccountId, settingAccountEmail, versionNum, cameraStateText;
    private ConstraintLayout settingLayout, settingCameraModeLayout;
    private ImageView socialLoginIcon, socialLoginArrow;
    private RelativeLayout socialLogout;
    private ImageButton closeBtn;
    private SwitchButton serviceSwitchBtn, accessSwitchBtn;
    /**
     * Mirror the watermark and marketing switches. The row click handlers set each switch to the
     * negation of its field, and the switch listeners write the new state back.
     */
    private boolean bMarkSwitch = true, bMarketingSwitch = true;
    /**
     * Counts taps on the info title toward opening the hidden server popup; see onInfoTitleClick.
     */
    private int infoClicked = 0;
    /**
     * getDate fills mYear, mMonth and mDay just before the marketing popup formats them.
     * settingLang holds the locale the view was built with and is restored when a language change
     * fails.
     */
    private String mYear, mMonth, mDay, settingLang;
    /**
     * Set by the login, logout and member-delete callbacks; onDetach reads it to refresh the menu
     * tree once the screen closes.
     */
    boolean isChangeLogin;
    static String TAG = "!!!SettingMenuFragment!!!";

    /**
     * Must run after initLayout because it uses view, settingLayout and closeBtn. The download and
     * billing popups dismissed here are resumed by the back-key and close handlers.
     */
    private void setBasicLayoutFunction() {
        initBackButtonEvent(); // 물리백버튼 이벤트 초기화
        FragmentHelper.getTotalMenuFragment().initNotch(view.findViewById(R.id.setting_title_layout));
        // 토탈메뉴를 들여다 보는 중에는 다운로드 팝업 뷰 보이지 않게하기
        DepthUIController.getInstance().dismissDownloadPopup();
        DepthUIController.getInstance().dismissBillingPopup();
        // 아래 화면으로 터치가 전달되지 않도록 막는다
        settingLayout.setOnTouchListener(BasicTouchListener.INSTANCE);
        closeBtn.setOnClickListener(BasicClick1Listener.INSTANCE);
    }
    private void setTextData() {
        // version 정보를 뷰에 적용한다.
        String versionName = getVersionInfo(requireContext());
        // A version name containing the text null is replaced by the fixed default before it is
        // shown.
        if(versionName.contains("null")) {
            versionName = "2.0.0";
        }

        versionNum.setText(versionName);
        // The order must match settingTextViewIds. Both hold 28 entries and the loop below pairs
        // them by position, so the first string goes to setting_account_title and the last to
        // setting_general_register_coupon_title. A new text view needs its string at the same
        // index.
        String[] settingTextStrings = {
                globalTextHelper.getText("setting_account_title"),
                globalTextHelper.getText("aranimal_normal"),
                globalTextHelper.getText("setting_general_language"),
                globalTextHelper.getText("setting_service_title"),
                globalTextHelper.getText("setting_watermark"),
                globalTextHelper.getText("setting_marketing_terms"),
                globalTextHelper.getText("setting_info_title"),
                globalTextHelper.getText("setting_service_terms"),
                globalTextHelper.getText("setting_privacy_terms"),
                globalTextHelper.getText("setting_personal_info_terms"),
                globalTextHelper.getText("setting_location_terms"),
                globalTextHelper.getText("setting_location_info_terms"),
                globalTextHelper.getText("setting_support_title"),
                globalTextHelper.getText("setting_faq"),
                globalTextHelper.getText("setting_cs"),
                globalTextHelper.getText("setting_news"),
                globalTextHelper.getText("common_etc"),
                globalTextHelper.getText("setting_osl"),
                globalTextHelper.getText("setting_etc_version"),
                globalTextHelper.getText("setting_etc_drop"),
                globalTextHelper.getText("common_setting"),
                globalTextHelper.getText("setting_account_logout"),
                globalTextHelper.getText("setting_camera_mode_select"),
                globalTextHelper.getText("setting_current_camera_mode") + " : ",
                globalTextHelper.getText("setting_cancel_membership"),
                globalTextHelper.getText("purchase_my_purchase_box_title"),
                globalTextHelper.getText("storage_title"),
                globalTextHelper.getTextFallback("register_coupon_title", "쿠폰 등록") // 글로벌 텍스트가 없을 때의 기본값
        };
        int i = 0;
        for (int id : settingTextViewIds) {
            // i runs from 0 to 27. requireNonNull turns a view missing from the layout into an
            // immediate NullPointerException here instead of a silent skip.
            Objects.requireNonNull(settingTextViews.get(id)).setText(settingTextStrings[i++]); // 해당 레이아웃을 찾아서 셋팅하기
        }
        //로그인 차단 시 계정 영역 숨기기
        if("Y".equals(AppInfoHelper.getInstance().getBlockLoginAll())) {
            // Only the value Y hides the account rows; any other value, including null, leaves
            // them visible.
            settingTextViews.get(R.id.setting_account_title).setVisibility(View.GONE);
            safeGetView(R.id.setting_account_login_layout).setVisibility(View.GONE);
        }
        // init
        setCameraModeText();

    }
    /**
     * Returns the layout that initLayout cached for the id, or null when the id is not in
     * settingLinearLayoutIds. Callers use the result directly, so only listed ids may be passed.
     */
    private View safeGetView(int ID) {
        return settingLinearLayouts.get(ID);
    }
    private void setLanguageChangeLayoutFunction() {
        // Choosing a locale in the popup applies it at once through localeChange. OK then fetches
        // app info, parses the global text version for that locale and calls downloadGlobalText,
        // which either rebuilds the screen or restores settingLang on failure.
        safeGetView(R.id.setting_general_language_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PopupFragment popupFragment = new PopupFragment(globalTextHelper.getText("popup_language_selection"), "", globalTextHelper.getText("common_ok"), "");
                popupFragment.setModeState("#LanguageChange");  //언어변경 Mode를 넣음
                popupFragment.setDialogListener(new PopupFragment.DialogListener() {
                    @Override
                    public void localeChange(String locale) {
                        LocaleUtils.setLocaling(requireContext(), locale); // 언어 바꿔주기
                    }
                    @Override
                    public void okBtn() {
                        MessagingUnityPlayerActivity.getInstance().showProgress();
                        JumpServerHelper.getInstance().getAppInfo(MessagingUnityPlayerActivity.getInstance(), new JumpServerHelper.OnAppInfoListener() {
                            @Override
                            public void onSuccess(AppInfo.DataSet dataSet) {
                                // Posted to the UI thread so that the app-info update, the version
                                // parse and the download all start there, whatever thread the
                                // listener runs on.
                                MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                    AppInfoHelper.getInstance().init(dataSet, getContext());
                                    // 사용할 글로벌텍스트 버전을 저장한다.
                                    GlobalTextHelper.getInstance().parseVersion(dataSet, LocaleUtils.getLocale(requireContext()));
                                    // 글로벌 텍스트를 다운로드한다.
                                    downloadGlobalText();
                                });
                            }

                            @Override
                            public void onFail() {
                                // Closes the indicator opened in okBtn before reporting the
                                // failure.
                                MessagingUnityPlayerActivity.getInstance().hideProgress();
                                new PopupFragment.Builder()
                                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                        .build()
                                        .show();
                            }
                        });

                    }
                });
                popupFragment.show(requireActivity().getSupportFragmentManager(), "dialog_event");
            }
        });
    }

    private void setToggleServiceSettingLayoutFunction() {
        // toggle mark action
        bMarkSwitch = PreferenceManager.getWaterMarkAgree();
        serviceSwitchBtn.setChecked(bMarkSwitch);
        safeGetView(R.id.setting_service_mark_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap anywhere on the row toggles the switch; the listener below then updates
                // bMarkSwitch and the preference.
                serviceSwitchBtn.setChecked(!bMarkSwitch);
            }
        });

        // toggle marketing action
        safeGetView(R.id.setting_service_access_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marketing follows the same pattern: the row flips the switch and the switch
                // listener does the work.
                accessSwitchBtn.setChecked(!bMarketingSwitch);
            }
        });
        // change mark state
        serviceSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Analytics records 0 for agree and 1 for disagree, the reverse of the boolean;
                // the marketing event uses the same mapping.
                bMarkSwitch = isChecked;
                PreferenceManager.setWaterMarkAgree(bMarkSwitch);
                if(bMarkSwitch){
                    FirebaseLogHelper.getInstance().logEvent("MARK_AGREE_CHANGE", "mark_agree", 0);
                }else{
                    FirebaseLogHelper.getInstance().logEvent("MARK_AGREE_CHANGE", "mark_agree", 1);
                }
            }
        });

        // change marketing state
        accessSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bMarketingSwitch = isChecked;
                // Captures the year, month and day that the popup pattern receives as
                // MessageFormat arguments 0, 1 and 2.
                getDate();
                // The topic subscription and the popup follow the switch at once, before the
                // server has confirmed anything.
                FirebaseMessagingHelper.getInstance().changeMarketingTopic(bMarketingSwitch);
                if(bMarketingSwitch){
                    FirebaseLogHelper.getInstance().logEvent("MARKETING_AGREE_CHANGE", "marketing_agree", 0);
                    MessageFormat mf = new MessageFormat(globalTextHelper.getText("setting_marketing_agree"));
                    new PopupFragment.Builder()
                            .setContentText(mf.format(new Object[]{mYear, mMonth, mDay}))
                            .setOkText(globalTextHelper.getText("common_ok"))
                            .build()
                            .show();
                }else{
                    FirebaseLogHelper.getInstance().logEvent("MARKETING_AGREE_CHANGE", "marketing_agree", 1);
                    MessageFormat mf = new MessageFormat(globalTextHelper.getText("setting_marketing_disagree"));
                    new PopupFragment.Builder()
                            .setContentText(mf.format(new Object[]{mYear, mMonth, mDay}))
                            .setOkText(globalTextHelper.getText("common_ok"))
                            .build()
                            .show();
                }
                // Logged-in users are updated by session key, and others by their Firebase id and
                // token.
                if(LoginManager.getInstance().isLoggedIn()){
                    //로그인 상태
                    setMarketingAgree();
                }else{
                    //비로그인 상태
                    setPrememberMarketingAgree();
                }
            }

            // Declared inside the anonymous listener so that both calls see the bMarketingSwitch
            // value just set.
            void setMarketingAgree() {
                ServerApiClient.getInstance(getContext())
                        .getApiInterface()
                        .getMarketingAgree(PreferenceManager.getSessionKey(), bMarketingSwitch ? "Y" : "N")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<ResultResponse>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Response<ResultResponse> response) {
                                // Only the listed result code stores the flag. Any other code, a
                                // null body or an error leaves the stored flag unchanged while the
                                // switch keeps its new state.
                                if (response.body() != null) {
                                    if(response.body().result.code.equals("IFH_0000")) {
                                        PreferenceManager.setMarketingAgreeFlagForLoginUser(bMarketingSwitch);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
            void setPrememberMarketingAgree() {
                ServerApiClient.getInstance(getContext())
                        .getApiInterface()
                        .setPreMemberMarketingAgree(LoginManager.getInstance().getFirebaseId(),
                                LoginManager.getInstance().getFirebaseToken(), bMarketingSwitch ? "Y" : "N")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<ResultResponse>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Response<ResultResponse> response) {
                                // Same rule as the logged-in path, and the flag is saved through
                                // the same preference setter.
                                if (response.body() != null) {
                                    if(response.body().result.code.equals("IFH_0000")) {
                                        PreferenceManager.setMarketingAgreeFlagForLoginUser(bMarketingSwitch);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    private void setLoginLayoutFunction() {
        // Login state is judged here by the stored login platform name, not by
        // LoginManager.isLoggedIn; an empty or null name counts as logged out.
        if (!TextUtils.isEmpty(PreferenceManager.getLoginPlatform())) {
            inAfterInit();
        } else {
            outAfterInit();
        }
    }

    private void setWebLinkLayoutFunction() {
        // Each terms or support row gets its own listener holding this fragment, while the version
        // row uses a shared instance that is built without one.
        safeGetView(R.id.setting_info_service_layout).setOnClickListener(new WebLinkClick6Listener(this));
        safeGetView(R.id.setting_info_personal_layout).setOnClickListener(new WebLinkClick7Listener(this));
        safeGetView(R.id.setting_info_personal_access_layout).setOnClickListener(new WebLinkClick8Listener(this));
        safeGetView(R.id.setting_info_gps_layout).setOnClickListener(new WebLinkClick9Listener(this));
        safeGetView(R.id.setting_info_gps_access_layout).setOnClickListener(new WebLinkClick10Listener(this));
        safeGetView(R.id.setting_support_question_layout).setOnClickListener(new WebLinkClick11Listener(this));
        safeGetView(R.id.setting_support_notice_layout).setOnClickListener(new WebLinkClick12Listener(this));
        safeGetView(R.id.setting_support_client_layout).setOnClickListener(new WebLinkClick13Listener(this));
        safeGetView(R.id.setting_etc_licence_layout).setOnClickListener(new WebLinkClick14Listener(this));
        safeGetView(R.id.setting_etc_version_layout).setOnClickListener(WebLinkClick15Listener.INSTANCE);
    }

    private void setMemberDeleteLayoutFunction() {
        // 서비스 탈퇴 누를 경우
        etcDropBtnLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FirebaseLogHelper.getInstance().logEvent("CANCEL_MEMBERSHIP_CLICK", "cancel_membership_click_id", "setting_etc_drop_layout");
                new PopupFragment.Builder()
                        .setContentText(globalTextHelper.getText("popup_cancel_membership"))
                        .setOkText(globalTextHelper.getText("common_ok"))
                        .setCancelText(globalTextHelper.getText("common_cancel"))
                        .setOkFun(okView -> onCancelMembershipConfirmed(okView)).build()
                        .show();
            }

            public void onCancelMembershipConfirmed(View view) {
                memberDelete();
            }
        });


    }

    private void setCamraModeLayoutFunction() {
        // The popup in #CameraChange mode reuses the localeChange callback to deliver the chosen
        // mode, which is saved immediately. OK only refreshes the mode label.
        settingCameraModeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PopupFragment popupFragment = new PopupFragment(GlobalTextHelper.getInstance().getText("camera_mode_title"), "", globalTextHelper.getText("common_ok"), "");
                popupFragment.setModeState("#CameraChange");
                popupFragment.setDialogListener(new PopupFragment.DialogListener() {
                    @Override
                    public void localeChange(String _MODE) {
                        PreferenceManager.setCameraMode(_MODE);
                    }
                    @Override
                    public void okBtn() {
                        setCameraModeText();
                    }
                });
                popupFragment.show(requireActivity().getSupportFragmentManager(), "dialog_event");
            }
        });
    }

    private void setPurchaseBoxLayoutFunction() {
        // 구매함 화면 진입
        safeGetView(R.id.setting_general_purchase_box_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The purchase box, storage manager and coupon screens all open with the same
                // bottom-to-top animation.
                FragmentHelper.createFragment(new PurchaseBoxFragment(), "purchaseBox", FragmentAnimationType.BOTTOM_TO_TOP);
            }
        });
    }

    /**
     * 스토리지 매니저 호출
     */
    private void setStorageManagerLayoutFunction() {
        safeGetView(R.id.setting_general_storage_manager_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FragmentHelper.createFragment(new StorageManagerFragment(), "storageManager", FragmentAnimationType.BOTTOM_TO_TOP);
            }
        });
    }

    /**
     * 쿠폰 등록 호출
     */
    private void setRegisterCouponLayoutFunction() {
        safeGetView(R.id.setting_general_register_coupon_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Logged-in users go straight to coupon registration. Others go through login
                // first, and the coupon screen opens only on success.
                if(LoginManager.getInstance().isLoggedIn()) {
                    FragmentHelper.createFragment(new CouponRegisterFragment(), "coupon", FragmentAnimationType.BOTTOM_TO_TOP);
                } else {
                    LoginManager.getInstance().setLogin(new CommonCallback() {
                        @Override
                        public void onSuccess() {
                            FragmentHelper.createFragment(new CouponRegisterFragment(), "coupon", FragmentAnimationType.BOTTOM_TO_TOP);
                        }

                        @Override
                        public void onCancel() {
                            // After a cancelled login, the back key is bound to this fragment's
                            // view again.
                            initBackButtonEvent();
                        }
                    });
                }
            }
        });
    }


    /**
     * setLoginLayoutFunction runs before setToggleServiceSettingLayoutFunction. As a result,
     * inAfterInit or outAfterInit sets the marketing switch from preferences while it has no
     * listener, and building the screen triggers no server call or popup. initServerChangePopup
     * reads the info title from settingTextViews, so initLayout must already have run.
     */
    private void setContentsFunction() {
        initServerChangePopup();
        setLoginLayoutFunction();
        setLanguageChangeLayoutFunction();
        setCamraModeLayoutFunction();
        setToggleServiceSettingLayoutFunction();
        setWebLinkLayoutFunction();
        setMemberDeleteLayoutFunction();
        setPurchaseBoxLayoutFunction();
        setStorageManagerLayoutFunction();
        setRegisterCouponLayoutFunction();
    }

    /**
     * Must run first in onCreateView, because every later setup step reads the fields and maps
     * filled here.
     */
    private void initLayout() {
        settingLayout = view.findViewById(R.id.setting_layout);
        ConstraintLayout settingTitleLayout = view.findViewById(R.id.setting_title_layout);
        closeBtn = settingTitleLayout.findViewById(R.id.title_bar_close_ib);
        serviceSwitchBtn = view.findViewById(R.id.setting_service_mark_btn);
        accessSwitchBtn = view.findViewById(R.id.setting_service_access_btn);
        settingCameraModeLayout = view.findViewById(R.id.setting_camera_mode_layout);
        versionNum = view.findViewById(R.id.setting_etc_version_number);
        settingAccountId = view.findViewById(R.id.setting_account_id);
        settingAccountEmail = view.findViewById(R.id.setting_account_email);
        socialLoginIcon = view.findViewById(R.id.setting_account_login_icon);
        socialLoginArrow = view.findViewById(R.id.setting_account_login_arrow);
        socialLogout = view.findViewById(R.id.setting_account_logout_layout);
        etcDropBtnLayout = view.findViewById(R.id.setting_etc_drop_btn_layout);
        cameraStateText = view.findViewById(R.id.setting_camera_mode_state);
        // 텍스트로 구성된 뷰 파싱, 레이아웃 파싱
        settingTextViews = new HashMap<>();
        settingLinearLayouts = new HashMap<>();
        for (int id : settingTextViewIds) {
            TextView text = view.findViewById(id);
            settingTextViews.put(id, text);
        }

        for (int id : settingLinearLayoutIds) {
            LinearLayout layout = view.findViewById(id);
            settingLinearLayouts.put(id, layout);
        }
        // back버튼은 숨기고 닫기 버튼만 보인다
        settingTitleLayout.findViewById(R.id.title_bar_back_ib).setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the hidden developer popup from stored preferences and shows read-only server and
     * network info. Nothing is saved until applyServerChange passes the password check.
     */
    private void initServerChangePopup() {
        View serverChangePopup = settingLayout.findViewById(R.id.server_change_popup);
        ImageButton closeBtn = serverChangePopup.findViewById(R.id.server_change_close_btn);
        Button confirmBtn = serverChangePopup.findViewById(R.id.server_change_confirm_btn);

        RadioButton dev = serverChangePopup.findViewById(R.id.dev_server_btn);
        RadioButton stg = serverChangePopup.findViewById(R.id.stg_server_btn);
        RadioButton live = serverChangePopup.findViewById(R.id.live_server_btn);

        CheckBox loggingCheck = serverChangePopup.findViewById(R.id.logging_state_btn);
        CheckBox gpsCheck = serverChangePopup.findViewById(R.id.gps_check_btn);
        EditText passwordText = serverChangePopup.findViewById(R.id.password_edit_text);

        TextView regionTextView = serverChangePopup.findViewById(R.id.network_info_region);
        TextView dnsIPTextView = serverChangePopup.findViewById(R.id.network_info_dns_ip);
        TextView myIPTextView = serverChangePopup.findViewById(R.id.network_info_my_ip_address);

        RadioButton normal = serverChangePopup.findViewById(R.id.record_mode_normal);
        RadioButton high = serverChangePopup.findViewById(R.id.record_mode_high);

        ScrollView scrollView = serverChangePopup.findViewById(R.id.develop_scroll);

        TextView serverVersion = serverChangePopup.findViewById(R.id.server_info_version);
        TextView serverProfile = serverChangePopup.findViewById(R.id.server_info_profile);

        String currentServer = PreferenceManager.getCurrentServer();
        Boolean loggingState = PreferenceManager.getLoggingState();
        Boolean isGPSUse = PreferenceManager.getGPSUse();
        String qualityMode = PreferenceManager.getRecordQualityMode();

        String versionStr = "Ver : " + AppInfoHelper.getInstance().getServerVersion();
        serverVersion.setText(versionStr);
        String profileStr = "Profile : " + AppInfoHelper.getInstance().getServerProfile();
        serverProfile.setText(profileStr);
        setNetworkInfo(regionTextView, dnsIPTextView, myIPTextView);

        // An unrecognised stored server name leaves all three radio buttons unchecked, and an
        // unknown quality mode below does the same.
        switch (currentServer) {
            case "develop":
                dev.setChecked(true);
                break;
            case "staging":
                stg.setChecked(true);
                break;
            case "product":
                live.setChecked(true);
                break;
        }

        switch (qualityMode) {
            case "normal":
                normal.setChecked(true);
                break;
            case "high":
                high.setChecked(true);
                break;
        }

        if (loggingState) {
            loggingCheck.setChecked(true);
        }

        // The checkbox is inverted: checked means GPS is not used, and applyServerChange stores
        // the negation of its state.
        if (!isGPSUse) {
            gpsCheck.setChecked(true);
        }

        // The popup views are locals rather than fields, so the close and confirm listeners
        // receive them directly.
        closeBtn.setOnClickListener(new ServerChangeClick2Listener(scrollView, passwordText, serverChangePopup));
        confirmBtn.setOnClickListener(new ServerChangeClick4Listener(this, passwordText, dev, stg, live, normal, high, loggingCheck, scrollView, serverChangePopup, gpsCheck));
        View infoTV = settingTextViews.get(R.id.setting_info_title);
        // The popup can be opened only through this title, and only when that view exists.
        if(infoTV != null) {
            infoTV.setOnClickListener(new ServerChangeClick5Listener(this, serverChangePopup));
        }
    }

    // 정보 타이틀을 20번 클릭하면 숨겨진 서버 변경 팝업이 보입니다
    public void onInfoTitleClick(View serverChangePopup, View view) {
        // Example: the 20th tap opens the popup and sets the count to 18, so after the popup is
        // closed two more taps reopen it. Taps while it is visible only raise the count.
        infoClicked += 1;
        if(infoClicked >= 20 && serverChangePopup.getVisibility() == View.GONE) {
            serverChangePopup.setVisibility(View.VISIBLE);
            infoClicked = 18;
        }
    }

    // 서버 변경 선택 팝업 적용
    public void applyServerChange(EditText passwordText, RadioButton dev, RadioButton stg, RadioButton live, RadioButton normal, RadioButton high, CheckBox loggingCheck, ScrollView scrollView, View serverChangePopup, CheckBox gpsCheck, View view) {
        // The developer key from app info takes precedence; the string resource is used only when
        // that key is empty or null.
        String password = AppInfoHelper.getInstance().getDevKey();
        if (TextUtils.isEmpty(password)) {
            password = requireContext().getResources().getString(R.string.server_changed_password);
        }
        if (!passwordText.getText().toString().equals(password)) {
            Toast.makeText(getContext(), "Wrong password", Toast.LENGTH_SHORT).show();
            return;
        }

        // develop is the default: it is chosen when dev is checked and also when none of the three
        // buttons is.
        String server = "develop";
        if (!dev.isChecked()) {
            if (stg.isChecked())
                server = "staging";
            else if (live.isChecked())
                server = "product";
        }

        // high is used only when normal is unchecked and high is checked; every other combination
        // gives normal.
        String recordQualityMode = "normal";
        if (!normal.isChecked() && high.isChecked())
            recordQualityMode = "high";

        // A change of logging state or server saves both values, sets the service term flag and
        // posts ServerChangeRunnable3 100 ms later. Recording quality and GPS below are applied
        // separately, without that delay.
        if (PreferenceManager.getLoggingState() != loggingCheck.isChecked() || !PreferenceManager.getCurrentServer().equals(server)) {
            PreferenceManager.setCurrentServer(server);
            PreferenceManager.setLoggingState(loggingCheck.isChecked());
            PreferenceManager.setServiceTermFlag(true);
            new Handler().postDelayed(ServerChangeRunnable3.INSTANCE, 100);
        }
        if (!PreferenceManager.getRecordQualityMode().equals(recordQualityMode)) {
            PreferenceManager.setRecordQualityMode(recordQualityMode);
            // The new quality goes to the running native side at once, and then the popup is reset
            // and hidden.
            MessagingUnityPlayerActivity.getInstance().NativeChangeVideoQuality();
            passwordText.setText("");
            scrollView.smoothScrollTo(0, 0);
            serverChangePopup.setVisibility(View.GONE);
        }
        // Because of the inversion, equal values mean a real change. Example: stored use true with
        // the box checked means the user asked to stop using GPS, so false is saved.
        if (PreferenceManager.getGPSUse() == gpsCheck.isChecked()) {
            PreferenceManager.setGPSUse(!gpsCheck.isChecked());
            passwordText.setText("");
            scrollView.smoothScrollTo(0, 0);
            serverChangePopup.setVisibility(View.GONE);
        }
        // Set on every accepted password, whether or not anything changed.
        PreferenceManager.setTutorialFlag(true);
    }


    private void setNetworkInfo(TextView regionTextView, TextView dnsIPTextView, TextView myIPTextView) {
        // Region and DNS are filled synchronously below, while the public IP arrives later from an
        // asynchronous request.
        ConnectivityManager manager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = manager.getActiveNetwork();

        ServerApiClient.getInstance(getContext())
                // A setting (system property "massivear.iplookup") points the lookup at another host.
                .getApiInterface().myIpAddress(System.getProperty("massivear.iplookup", "https://bot.whatismyipaddress.com/")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // A null body means the request failed or had no content, and the HTTP status
                    // is shown in place of the address.
                    if (body == null) {
                        myIPTextView.setText("My IP Address : ip 획득 실패 " + response.code());
                        return;
                    }
                    // string() reads the whole body, which is the source of the IOException.
                    String ipAddr = "My IP Address : " + body.string();
                    myIPTextView.setText(ipAddr);
                } catch (IOException e) {
                    myIPTextView.setText("My IP Address : ip 획득 실패 IOException");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                myIPTextView.setText("My IP Address : ip 획득 실패 onFailure");
            }
        });

        String regionStr = "Region : " + AppInfoHelper.getInstance().getRegion();
        regionTextView.setText(regionStr);
        try {
            // Any exception here, including a null LinkProperties when there is no active network,
            // shows network error instead of the DNS list.
            LinkProperties properties = manager.getLinkProperties(activeNetwork);
            String dnsStr = "DNS IP : " + properties.getDnsServers().toString();
            dnsIPTextView.setText(dnsStr);
        } catch (Exception e) {
            dnsIPTextView.setText("DNS IP : network error");
        }
    }

    // 언어 변경 후 화면을 다시 그린다
    private void langChangeRefresh() {
        // Called once the new global text is parsed. settingLang is updated so that a later failed
        // change reverts to this language, not an earlier one.
        FirebaseLogHelper.getInstance().logEvent("LANGUAGE_CHANGE", "language", LocaleUtils.getLocale(requireContext()));
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        settingLang = LocaleUtils.getLocale(requireContext());
        // Two transactions: the fragment library (1.3 on) drops a detach and an attach made in one,
        // and the view would not be rebuilt.
        requireActivity().getSupportFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
        requireActivity().getSupportFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
    }
    // 계정관리
    public void inAfterInit() {
        // Logged-in layout: the login row stops taking taps and the logout button gets a listener.
        // outAfterInit mirrors this, and both reset the marketing switch from preferences.
        changeLogoutFun();

        settingAccountId.setText(PreferenceManager.getUserName());
        // 이메일이 없는 경우에는 숨긴다.
        if (TextUtils.isEmpty(PreferenceManager.getUserEmail())) {
            settingAccountEmail.setVisibility(View.GONE);
        } else {
            settingAccountEmail.setVisibility(View.VISIBLE);
            settingAccountEmail.setText(PreferenceManager.getUserEmail());
        }
        socialLoginArrow.setVisibility(View.GONE);
        socialLogout.setVisibility(View.VISIBLE);
        PlatformType platformType = PreferenceManager.getLoginPlatformType();
        // Platform types other than the four listed keep whatever icon was set before.
        switch (platformType) {
            case TID:
                socialLoginIcon.setImageResource(R.drawable.ic_login_skt_small);
                break;
            case GOOGLE:
                socialLoginIcon.setImageResource(R.drawable.ic_login_google_small);
                break;
            case FACEBOOK:
                socialLoginIcon.setImageResource(R.drawable.ic_login_facebook_small);
                break;
            case APPLE:
                socialLoginIcon.setImageResource(R.drawable.ic_login_apple_small);
                break;
        }
        // 로그인했으니까 탈퇴 가능한 플랫폼이면 서비스 탈퇴 보여준다
        boolean cancelMembershipPossible = SocialLoginManager.getInstance().isCancelMembershipPossible(platformType);
        if (cancelMembershipPossible) {
            safeGetView(R.id.setting_etc_drop_layout).setVisibility(View.VISIBLE);
        } else {
            safeGetView(R.id.setting_etc_drop_layout).setVisibility(View.GONE);
        }

        // 개인정보 동의 항목
        safeGetView(R.id.setting_info_personal_access_layout).setVisibility(View.VISIBLE);
        // 위치기반 서비스 약관
        safeGetView(R.id.setting_info_gps_layout).setVisibility(View.VISIBLE);
        // 위치정보 동의 항목
        safeGetView(R.id.setting_info_gps_access_layout).setVisibility(View.VISIBLE);
        // 구매함 토글 보이게
        safeGetView(R.id.setting_general_purchase_box_layout).setVisibility(View.VISIBLE);
        // btn init
        bMarketingSwitch = PreferenceManager.getMarketingAgreeFlagForLoginUser();
        accessSwitchBtn.setChecked(bMarketingSwitch);
    }

    /**
     * No progress indicator is shown for login; LoginCallback handles only the outcome.
     */
    public void onLoginClick(View view) {
        LoginManager.getInstance().setLogin(new LoginCallback(SettingMenuFragment.this));
    }

    /**
     * Used for the logged-out state, undoing changeLogoutFun: the logout listener is cleared and
     * the login row is made clickable again.
     */
    public void changeLoginFun() {
        // 로그아웃 버튼 클린리닝
        socialLogout.setOnClickListener(null);

        // 로그인 버튼 set
        safeGetView(R.id.setting_account_login_layout).setClickable(true);
        safeGetView(R.id.setting_account_login_layout).setOnClickListener(new ChangeLoginClick16Listener(this));
    }

    public void changeLogoutFun() {
        // 로그인 버튼 클린리닝
        safeGetView(R.id.setting_account_login_layout).setClickable(false);

        // 로그아웃 버튼 set
        socialLogout.setOnClickListener(new ChangeLogoutClick17Listener(this));
    }

    /**
     * Logout starts only from the confirmation popup's OK.
     */
    public void onLogoutConfirm(View view) {
        new PopupFragment.Builder()
                .setContentText(globalTextHelper.getText("popup_logout"))
                .setOkText(globalTextHelper.getText("common_ok"))
                .setCancelText(globalTextHelper.getText("common_cancel"))
                .setOkFun(new ChangeLogoutClick18Listener(this)).build()
                .show();
    }

    /**
     * Only the release of the back key closes the screen, so a press closes it once. The key-down
     * event and every other key return false and pass on.
     */
    static boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // 뒤로가기 버튼 종료 이벤트
            FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
            FragmentHelper.getBaseFragment().initBackButtonEvent();
            DepthUIController.getInstance().resumeDownloadPopup();
            DepthUIController.getInstance().resumeBillingPopup();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The root view must be focusable and focused to receive key events. This is rerun from
     * resumeFragment and after a cancelled coupon login.
     */
    public void initBackButtonEvent() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(BackButtonKeyListener.INSTANCE);
    }

    public static SettingMenuFragment newInstance() {
        return new SettingMenuFragment();
    }

    public void onLogoutClick(View view) {
        // LogoutCallback hides the indicator shown here in both outcomes.
        MessagingUnityPlayerActivity.getInstance().showProgress();
        LoginManager.getInstance().setLogout(new LogoutCallback(SettingMenuFragment.this));
    }

    /**
     * Returns null when the package lookup fails.
     */
    public String getVersionInfo(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 requests only the basic package info, which already includes versionName.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public void resumeFragment() {
        initBackButtonEvent();
    }

    /**
     * Downloads when the new version is empty, when it differs from the version stored for the
     * current locale, or when the old version is empty or the local file is missing. Example: new
     * 5, old 5 and the file present parse the local file; new 5 and old 4 download.
     */
    private void downloadGlobalText() {
        // 사용할 글로벌텍스트 버전을 가져온다.
        String newVersion = GlobalTextHelper.getInstance().getServerVersion();
        // 이전 글로벌텍스트 버전을 가져온다.
        String oldVersion = LocaleUtils.getLocaleVersion(requireContext(), LocaleUtils.getLocale(requireContext()));
        boolean notFoundGlobalTextFile = !GlobalTextHelper.getInstance().getLocalGlobalTextFile(LocaleUtils.getLocale(requireContext())).exists();
        boolean retval = false;

        // 버전이 다르거나, 버전이 없는 경우는 다시 다운로드
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion)) {
            retval = true;
        } else {
            // File이 없는 경우도 다시 다운로드
            retval = notFoundGlobalTextFile;
        }

        // retval already covers the empty-version cases, so the download runs exactly when a
        // version is empty, the versions differ or the file is missing.
        if ( TextUtils.isEmpty(newVersion) || newVersion.equals(oldVersion) == false || retval == true) {
            JumpServerHelper.getInstance().downloadGlobalText(
                    MessagingUnityPlayerActivity.getInstance(),
                    new JumpServerHelper.OnGlobalTextDownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            // The version is recorded for the locale only after a successful
                            // download, so a failed one is retried on the next change.
                            LocaleUtils.setLocalingVersion(requireContext(), LocaleUtils.getLocale(requireContext()), newVersion);
                            // 글로벌텍스트를 파싱한다.
                            GlobalTextHelper.getInstance().init(file);
                            // 글로벌 텍스트의 다운이 완료되었다.
                            langChangeRefresh();
                        }

                        @Override
                        public void onFail() {
                            MessagingUnityPlayerActivity.getInstance().hideProgress();
                            // localeChange already applied the new locale, so this reverts to
                            // settingLang, the locale the screen was built with.
                            LocaleUtils.setLocaling(requireContext(), settingLang);
                            new PopupFragment.Builder()
                                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                    .build()
                                    .show();
                        }
                    }
            );
        } else {
            File currentGlobalTextFile = GlobalTextHelper.getInstance().getLocalGlobalTextFile(LocaleUtils.getLocale(requireContext()));
            // The file is checked again here. If it is gone, the previous locale is restored
            // without a refresh.
            if ( currentGlobalTextFile.exists() ) {
                // 글로벌텍스트를 파싱한다.
                GlobalTextHelper.getInstance().init(currentGlobalTextFile);
                // 로컬 글로벌 텍스트로 화면을 갱신한다.
                langChangeRefresh();
            } else {
                MessagingUnityPlayerActivity.getInstance().hideProgress();
                LocaleUtils.setLocaling(requireContext(), settingLang);
            }
        }
    }

    private void openWebPage(String key) {
        // Keys such as SERVICE_TERM or OSS resolve to a URL from app info; an empty or missing URL
        // shows a popup instead of opening anything.
        String url = AppInfoHelper.getInstance().getWebViewURL(key);
        if (!TextUtils.isEmpty(url)) {
            IntentHelper.openWebBrowser(url);
        } else {
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("wrong_approach_try_again"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build()
                    .show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reruns after langChangeRefresh reattaches the fragment, so every step here must be
        // repeatable.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        globalTextHelper = GlobalTextHelper.getInstance();
        settingLang = LocaleUtils.getLocale(requireContext());
        initLayout(); // 레이아웃 초기화
        setTextData(); // 해당 텍스트 데이터 세팅
        setBasicLayoutFunction(); // 상단 타이틀과 바, 백버튼 제어
        setContentsFunction(); // 해당 컨텐츠의 기능들 구성
        // onDetach stops this timer again. Content sound stays off while the settings are open.
        FragmentHelper.getBaseFragment().startTimer();
        // 컨텐츠 사운드 끄기
        MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
        return view;
    }

    @Override
    public void onDetach() {
        // Undoes onCreateView: the timer stops and the AR camera starts again.
        FragmentHelper.getBaseFragment().stopTimer();
        MessagingUnityPlayerActivity.getInstance().ContentARCameraStart();
        SharedPreferences pref = requireContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Both keys default to the upper-cased system language (for example, ko becomes KO), so
        // with nothing stored no refresh happens.
        String defaultLocale = Locale.getDefault().getLanguage().toUpperCase();
        String originLocale = pref.getString("originLocale", defaultLocale);
        String locale = pref.getString("locale", defaultLocale);

        // Only the exact value N refreshes the gallery; Y or any other value skips it.
        if("N".equals(AppInfoHelper.getInstance().getBlockLoginAll())) {
            FragmentHelper.getOpenGalleryFragment().refreshOpen();
        }

        // 이전 로컬라이징 인포와 현재 로컬라이징 인포가 다를 때 새로고침
        if(originLocale != null && !originLocale.equals(locale)) {
            FragmentHelper.getTotalMenuFragment().totalMenuServerDataRefresh();
            FragmentHelper.getBaseFragment().refresh(); // 가장 밑 화면 새로고침
            DepthUIController.getInstance().refreshDownloadPopup();
            // Storing the current locale as the origin makes the refresh run once per change, not
            // on every detach.
            edit.putString("originLocale", locale).apply();
        }
        // 로그인 관련 토탈메뉴 리프레쉬
        if(isChangeLogin) {
            DepthUIController.getInstance().refreshMenuTree();
        }
        super.onDetach();
    }
    //--------------------------------------MemberDelete------------------------------------------
    final void memberDelete() {
        // Deletion starts with the social platform, whose result MemberDeleteResultListener
        // handles. onSocialLoginResult sends the server delete only for a CANCEL_MEMBERSHIP result
        // without an error.
        MessagingUnityPlayerActivity.getInstance().showProgress();
        // 소셜 로그인을 위한 리스너 설정
        SocialLoginManager.getInstance().setResponseCallback(new MemberDeleteResultListener(this));
        // 로그인된 플랫폼 정보로 가입 해지를 요청한다.
        SocialLoginManager.getInstance().cancelMembership(PreferenceManager.getLoginPlatformType());
    }

    // WEB PAGE
    public void openServiceTerm(View view) {
        // Each page opener maps a row to a web-view key that openWebPage resolves.
        openWebPage("SERVICE_TERM");
    }
    public void openPrivacyTerm(View view) {
        openWebPage("PRIVACY_TERM");
    }
    public void openPrivacyAgreement(View view) {
        openWebPage("PRIVACY_AGREEMENT");
    }
    public void openLocationTerm(View view) {
        openWebPage("LOCATION_TERM");
    }
    public void openLocationAgreement(View view) {
        openWebPage("LOCATION_AGREEMENT");
    }
    public void openFaqPage(View view) {
        FirebaseLogHelper.getInstance().logEvent("FREQUENTLY_QUESTIONS_CLICK", "frequently_questions_click_id", "setting_support_question_layout");
        // The FAQ and notice pages are built from the API base URL, a fixed path and the current
        // locale as lang, unlike the other pages, which come from app info.
        IntentHelper.openWebBrowser(ServerApiClient.getInstance(requireContext()).getBaseUrl() + "/massivear/zoo/faq/faq_list.do?lang=" + LocaleUtils.getLocale(requireContext()));
    }
    public void openNoticePage(View view) {
        FirebaseLogHelper.getInstance().logEvent("NOTICE_CLICK", "notice_click_id", "setting_support_notice_layout");
        IntentHelper.openWebBrowser(ServerApiClient.getInstance(requireContext()).getBaseUrl() + "/massivear/zoo/notice/notice_list.do?lang=" + LocaleUtils.getLocale(requireContext()));
    }
    public void openCustomerSupport(View view) {
        FirebaseLogHelper.getInstance().logEvent("SUPPORT_CLIENT_CLICK", "support_client_click_id", "setting_support_client_layout");
        openWebPage("CUSTOMER_SUPPORT");
    }
    public void openOssPage(View view) {
        openWebPage("OSS");
    }
    /**
     * Logged-out layout: clears the account text and email, shows the login arrow, and hides the
     * logout, drop, consent, location and purchase rows.
     */
    final void outAfterInit() {
        changeLoginFun();

        settingAccountId.setText(globalTextHelper.getText("social_login_please_login"));
        settingAccountEmail.setVisibility(View.GONE);
        settingAccountEmail.setText("");
        socialLoginIcon.setImageResource(R.drawable.ic_ic_login);
        socialLoginArrow.setVisibility(View.VISIBLE);
        socialLogout.setVisibility(View.GONE);

        // 로그인 안했으니까 서비스 탈퇴 숨김
        safeGetView(R.id.setting_etc_drop_layout).setVisibility(View.GONE);
        // 개인정보 동의 항목
        safeGetView(R.id.setting_info_personal_access_layout).setVisibility(View.GONE);
        // 위치기반 서비스 약관
        safeGetView(R.id.setting_info_gps_layout).setVisibility(View.GONE);
        // 위치정보 동의 항목
        safeGetView(R.id.setting_info_gps_access_layout).setVisibility(View.GONE);
        // 구매함 숨기기
        safeGetView(R.id.setting_general_purchase_box_layout).setVisibility(View.GONE);
        // btn init
        bMarketingSwitch = PreferenceManager.getMarketingAgreeFlagForLoginUser();
        accessSwitchBtn.setChecked(bMarketingSwitch);
    }

    /**
     * Results of any other response type are ignored here.
     */
    public void onSocialLoginResult(LoginResultItem loginResultItem) {
        // 회원 탈퇴 요청 결과 처리
        if (loginResultItem.responseType == ResponseType.CANCEL_MEMBERSHIP) {
            // An empty error means the platform cancelled the membership. The server delete then
            // runs on an IO thread, and MemberDeleteObserver handles its reply on the main thread.
            if (TextUtils.isEmpty(loginResultItem.error)) {
                // 소셜 탈퇴 성공
                ServerApiClient.getInstance(getContext())
                        .getApiInterface()
                        .getMemberDelete(PreferenceManager.getSessionKey())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MemberDeleteObserver(SettingMenuFragment.this));
            } else {
                // The platform step failed: retry restarts memberDelete, and cancel runs
                // MemberDeleteCompleteAction.
                MessagingUnityPlayerActivity.getInstance().hideProgress();
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                        .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                        .setOkFun(new MemberDeleteClick19Listener(this))
                        .setCancelFun(MemberDeleteCompleteAction.INSTANCE).build()
                        .show();
            }
        }
    }

    public void onMemberDeleteRetry(View view) {
        memberDelete();
    }

    static void finishApp() throws Exception {
        MessagingUnityPlayerActivity.getInstance().finish();
    }

    static void restartApp() {
        PreferenceManager.setUpdateNodeId("");
        MessagingUnityPlayerActivity.getInstance().finish();
    }

    static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Same cleanup as the back key, except that the base fragment's back handling is restored
     * before the pop.
     */
    static void onCloseClick(View v) {
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
    }

    /**
     * Resets the scroll and the password so that a reopened popup starts empty at the top.
     */
    static void onCloseServerPopup(ScrollView scrollView, EditText passwordText, View serverChangePopup) {
        scrollView.smoothScrollTo(0, 0);
        passwordText.setText("");
        serverChangePopup.setVisibility(View.GONE);
    }

    static void openPlayStore(View v) {
        IntentHelper.openWebBrowser("http://play.google.com/store/apps/details?id=com.skt.massivear");
    }

    // Toggle function
    private void getDate() {
        // All three parts come from one Date, so they cannot disagree. Month and day are
        // zero-padded; for example, March gives 03.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        mYear = sdfYear.format(date);
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM", Locale.getDefault());
        mMonth = sdfMonth.format(date);
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd", Locale.getDefault());
        mDay = sdfDay.format(date);
    }

    private void setCameraModeText() {
        // Any stored mode other than video, including photo, shows the photo label.
        if(PreferenceManager.getCameraMode().equals("video")){
            cameraStateText.setText(GlobalTextHelper.getInstance().getText("camera_mode_video"));
        }else{
            cameraStateText.setText(GlobalTextHelper.getInstance().getText("camera_mode_photo"));
        }
    }

}
