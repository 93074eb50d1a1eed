/*
 * Shows a terms-agreement screen whose texts all come from GlobalTextHelper keys, and keeps its
 * start button disabled until six required toggles are checked. init puts eight toggles into
 * toggleList in a fixed order: index 0 is "agree all", 1 to 6 are the required items and 7 is the
 * optional marketing item, and every later index lookup relies on that order. onCheckedChanged
 * keeps canStart, the button's look and the agree-all toggle in step with the other toggles.
 * Pressing the enabled start button records the marketing choice, shows progress and asks
 * LoginManager to pre-register, whose success calls the listener given to
 * setOnServiceTermPageFinish.
 */
package com.skt.massivear.fragment.serviceterm;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.firebase.messaging.FirebaseMessagingHelper;
import com.skt.massivear.R;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.WrapWidthTextView;

import java.util.ArrayList;

/**
 * The fragment itself is the checked-change listener for all eight toggles, so onCheckedChanged
 * tells them apart by view id.
 */
public class ServiceTermFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Called from the pre-registration success callback without a null check, so a listener must
     * be set before the user can press start.
     */
    public interface OnServiceTermPageFinish {
        void onFinish();
    }

    private OnServiceTermPageFinish onServiceTermPageFinish;

    /**
     * Holds all eight toggles; its order is fixed by the add calls in init.
     */
    private ArrayList<ToggleButton> toggleList = new ArrayList<>();
    /**
     * The real guard for the start button: setOnClickListener makes a view clickable again, so the
     * setClickable(false) before it does not block clicks on its own.
     */
    private boolean canStart;
    private Button startBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_term, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(view);
    }

    private void init(View view) {
        // 상단 텍스트 처리
        TextView title = view.findViewById(R.id.service_term_title);
        TextView text01 = view.findViewById(R.id.service_term_text_01);
        TextView text02 = view.findViewById(R.id.service_term_text_02);
        title.setText(GlobalTextHelper.getInstance().getText("service_term_title"));
        text01.setText(GlobalTextHelper.getInstance().getText("service_term_text_01"));
        text02.setText(GlobalTextHelper.getInstance().getText("service_term_text_02"));

        // 약관동의 영역 텍스트 처리
        LinearLayout serviceTermBox = view.findViewById(R.id.service_term_box);
        TextView textAgreeAll = serviceTermBox.findViewById(R.id.text_agree_all);
        TextView textRequiredPermission = serviceTermBox.findViewById(R.id.text_required_permission);
        TextView textRequiredPermission01 = serviceTermBox.findViewById(R.id.subtext_required_permission_01);
        TextView textRequiredPermission02 = serviceTermBox.findViewById(R.id.subtext_required_permission_02);
        WrapWidthTextView textServiceTermAgree = serviceTermBox.findViewById(R.id.text_service_term_agree);
        TextView textMobileNetworkAgree = serviceTermBox.findViewById(R.id.text_mobile_network_agree);
        TextView textMobileNetworkAgree01 = serviceTermBox.findViewById(R.id.subtext_mobile_network_agree_01);
        TextView textOver14 = serviceTermBox.findViewById(R.id.text_over_14);
        WrapWidthTextView textCollectGPS = serviceTermBox.findViewById(R.id.text_collect_gps);
        WrapWidthTextView textUseGPS = serviceTermBox.findViewById(R.id.text_use_gps);
        TextView textMarketingAgree = serviceTermBox.findViewById(R.id.text_marketing_agree);

        textAgreeAll.setText(GlobalTextHelper.getInstance().getText("service_term_agree_all"));
        textRequiredPermission.setText(GlobalTextHelper.getInstance().getText("service_term_required_permission"));
        textRequiredPermission01.setText(GlobalTextHelper.getInstance().getText("service_term_required_permission_01"));
        textRequiredPermission02.setText(GlobalTextHelper.getInstance().getText("service_term_required_permission_02"));
        textServiceTermAgree.setText(GlobalTextHelper.getInstance().getText("service_term_agree"));
        textMobileNetworkAgree.setText(GlobalTextHelper.getInstance().getText("service_term_mobile_network_agree"));
        textMobileNetworkAgree01.setText(GlobalTextHelper.getInstance().getText("service_term_mobile_network_agree_01"));
        textOver14.setText(GlobalTextHelper.getInstance().getText("service_term_over_14"));
        textCollectGPS.setText(GlobalTextHelper.getInstance().getText("service_term_collect_gps"));
        textUseGPS.setText(GlobalTextHelper.getInstance().getText("service_term_use_gps"));
        textMarketingAgree.setText(GlobalTextHelper.getInstance().getText("service_term_marketing_agree"));

        // 시작버튼 처리
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_agree_all));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_required_permission));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_service_term_agree));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_mobile_network_agree));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_over_14));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_collect_gps));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_use_gps));
        toggleList.add(serviceTermBox.findViewById(R.id.toggle_marketing_agree));

        startBtn = view.findViewById(R.id.btn_start);
        startBtn.setText(GlobalTextHelper.getInstance().getText("service_term_start"));
        // Start begins disabled and dimmed to 30% opacity until onCheckedChanged finds all
        // required toggles checked.
        startBtn.setClickable(false);
        startBtn.setAlpha(0.3f);
        canStart = false;

        // The list is already full here, so a toggle that was checked and fires onCheckedChanged
        // on this reset can safely read indices 1 to 7.
        for (ToggleButton toggleBtn : toggleList) {
            toggleBtn.setOnCheckedChangeListener(this);
            toggleBtn.setChecked(false);
        }
        // A click listener, not a checked-change one, drives agree-all, so the setChecked calls on
        // index 0 inside onCheckedChanged never cascade to the others; e.g. unchecking the GPS
        // toggle clears agree-all but leaves the rest checked.
        toggleList.get(0).setOnClickListener(view1 -> {
            boolean toggleCheck = toggleList.get(0).isChecked();
            if (toggleCheck) {
                // Each setChecked fires onCheckedChanged, so after the last one the required set
                // is complete and start becomes enabled.
                for (int i = 1; i < toggleList.size(); i++) {
                    toggleList.get(i).setChecked(true);
                }
            } else {
                for (int i = 1; i < toggleList.size(); i++) {
                    toggleList.get(i).setChecked(false);
                }
            }
        });
        Button btnServiceTermAgreeLink = serviceTermBox.findViewById(R.id.btn_service_term_agree_link);
        btnServiceTermAgreeLink.setOnClickListener(view1 -> {
            openWebPage("SERVICE_TERM");
        });
        Button btnCollectGps = serviceTermBox.findViewById(R.id.btn_collect_gps_link);
        btnCollectGps.setOnClickListener(view1 -> {
            openWebPage("LOCATION_AGREEMENT");
        });
        Button btnUseGps = serviceTermBox.findViewById(R.id.btn_use_gps_link);
        btnUseGps.setOnClickListener(view1 -> {
            openWebPage("LOCATION_TERM");
        });

        Button btnWifiPage = serviceTermBox.findViewById(R.id.btn_wifi_page);
        btnWifiPage.setOnClickListener(view1 -> {
            IntentHelper.openWifiSettingPage();
        });

        // Posted so it runs after layout, when getHitRect returns real bounds.
        serviceTermBox.post(() -> {
            for (ToggleButton toggleBtn : toggleList) {
                Rect delegateArea = new Rect();
                toggleBtn.getHitRect(delegateArea);
                // Grows each hit rect by 1000 px per side; a rect of (10,20,60,50) becomes
                // (-990,-980,1060,1050).
                int addSize = 1000;
                delegateArea.top -= addSize;
                delegateArea.bottom += addSize;
                delegateArea.left -= addSize;
                delegateArea.right += addSize;
                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, toggleBtn);
                // setTouchDelegate replaces any earlier delegate on that parent, so when toggles
                // share a parent only the last one in the list keeps the enlarged area.
                if (toggleBtn.getParent() instanceof View) {
                    ((View) toggleBtn.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

        startBtn.setOnClickListener(view1 -> {
            // Ignores clicks while any required toggle is unchecked.
            if (!canStart) {
                return;
            }
            // Index 7 is the marketing toggle, the only optional item.
            boolean marketingCheck = toggleList.get(7).isChecked();
            // 마케팅용 알림 토픽 변경
            FirebaseMessagingHelper.getInstance().changeMarketingTopic(marketingCheck);

            // The same choice goes to the analytics event as 1 or 0 and to the stored flag for the
            // logged-in user.
            if (marketingCheck) {
                FirebaseLogHelper.getInstance().logEvent("AGREE_AND_START", "marketing_option_selected", 1);
                PreferenceManager.setMarketingAgreeFlagForLoginUser(true);
            }
            else {
                FirebaseLogHelper.getInstance().logEvent("AGREE_AND_START", "marketing_option_selected", 0);
                PreferenceManager.setMarketingAgreeFlagForLoginUser(false);
            }

            // Progress is shown before the pre-registration request starts.
            MessagingUnityPlayerActivity.getInstance().showProgress();

            // 선가입 요청
            preMemberRegister(marketingCheck);
        });
    }

    /**
     * Looks up the page address by key; TextUtils.isEmpty treats both null and "" as missing, and
     * then a popup is shown instead of opening the browser.
     */
    private void openWebPage(String key) {
        String url = AppInfoHelper.getInstance().getWebViewURL(key);
        if (!TextUtils.isEmpty(url)) {
            IntentHelper.openWebBrowser(url);
        }
        else {
            // 팝업을 띄운다.
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("wrong_approach_try_again"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build()
                    .show();
        }
    }

    /**
     * On success the screen is finished through the listener; on failure a retry popup appears and
     * the screen stays, so the user can press start again.
     */
    private void preMemberRegister(boolean marketingAgree) {
        LoginManager.getInstance().preMemberRegister(marketingAgree, new CommonCallback() {
            @Override
            public void onSuccess() {
                onServiceTermPageFinish.onFinish();
            }

            @Override
            public void onFail() {
                // 팝업을 띄운다.
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .build()
                        .show();
            }
        });
    }

    /**
     * The agree-all id is not among the cases, so changes to index 0 are ignored here.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.toggle_required_permission:
            case R.id.toggle_service_term_agree:
            case R.id.toggle_mobile_network_agree:
            case R.id.toggle_over_14:
            case R.id.toggle_collect_gps:
            case R.id.toggle_use_gps:
            case R.id.toggle_marketing_agree:
                // Unchecking any item clears agree-all; that setChecked does not trigger
                // agree-all's click listener, so the other items keep their state.
                if (!isChecked) {
                    if (toggleList.get(0).isChecked()) {
                        toggleList.get(0).setChecked(false);
                    }
                }
                // Only indices 1 to 6 decide whether start is enabled; marketing at 7 is left out.
                if (!toggleList.get(1).isChecked() ||
                        !toggleList.get(2).isChecked() ||
                        !toggleList.get(3).isChecked() ||
                        !toggleList.get(4).isChecked() ||
                        !toggleList.get(5).isChecked() ||
                        !toggleList.get(6).isChecked()) {
                    startBtn.setClickable(false);
                    startBtn.setAlpha(0.3f);
                    canStart = false;
                } else {
                    startBtn.setClickable(true);
                    startBtn.setAlpha(1f);
                    canStart = true;

                    // Agree-all is switched on only when all seven items are checked; e.g.
                    // checking 1 to 6 enables start but leaves agree-all off until 7 is checked
                    // too.
                    if (toggleList.get(7).isChecked()) {
                        toggleList.get(0).setChecked(true);
                    }
                }
                break;
        }
    }

    /**
     * Takes no arguments; the finish listener is supplied afterwards through
     * setOnServiceTermPageFinish.
     */
    public static ServiceTermFragment newInstance() {
        return new ServiceTermFragment();
    }

    public void setOnServiceTermPageFinish(OnServiceTermPageFinish onServiceTermPageFinish) {
        this.onServiceTermPageFinish = onServiceTermPageFinish;
    }
}
