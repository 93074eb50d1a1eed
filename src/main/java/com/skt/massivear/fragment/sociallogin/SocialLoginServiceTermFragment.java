/*
 * Shows the service-terms consent screen for a social login and, once the user agrees, starts the
 * member login with the ids of the checked terms. The caller must set the terms list, access token
 * and platform type, and optionally a callback, before the view is created, because init builds
 * one toggle row per term right away. init sets the notch margin, localized texts and button
 * listeners, then adds an 'all agree' row followed by the term rows sorted by their sort field,
 * with separators between them. Agree either calls LoginManager.memberLogin with a
 * MemberLoginCallback or shows a decline popup.
 */
package com.skt.massivear.fragment.sociallogin;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.skt.massivear.R;
import com.skt.massivear.api.bean.LoginApiResponseDataSet;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

public class SocialLoginServiceTermFragment extends OpenBaseFragment implements CompoundButton.OnCheckedChangeListener {

    private View view;

    private RelativeLayout parentLayout;
    private Button closeBtn;
    private TextView title;
    private TextView subtitle;
    private TextView description;
    private LinearLayout toggleBox;
    private Button disagreeBtn;
    private Button agreeBtn;

    private SocialLoginServiceTermBoxItem allAgreeToggle;
    private List<LoginApiResponseDataSet.Terms> termsList;
    private List<SocialLoginServiceTermBoxItem> toggleItemList;
    private String accessToken;
    /**
     * Package-private so MemberLoginCallback can read them when logging events and forwarding the
     * result.
     */
    PlatformType platformType;
    CommonCallback callback;

    public SocialLoginServiceTermFragment() {}

    public static SocialLoginServiceTermFragment newInstance() {
        return new SocialLoginServiceTermFragment();
    }

    @Override
    public void destroyFragment() {

    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void resumeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_login_service_term, container, false);
        return view;
    }

    /**
     * The view is stored before init because every findViewById in init and its helpers goes
     * through this field.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        init();
    }

    private void init() {
        initNotch();
        closeBtn = view.findViewById(R.id.social_login_service_term_close_btn);
        title = view.findViewById(R.id.social_login_service_term_title);
        subtitle = view.findViewById(R.id.social_login_service_term_subtitle);
        description = view.findViewById(R.id.social_login_service_term_description);
        toggleBox = view.findViewById(R.id.social_login_service_term_box);
        disagreeBtn = view.findViewById(R.id.social_login_service_term_disagree);
        agreeBtn = view.findViewById(R.id.social_login_service_term_agree);

        initButton();

        initToggleBox();
    }

    private void initNotch() {
        parentLayout = (RelativeLayout) view.findViewById(R.id.social_login_service_term_parent);
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new SocialLoginServiceTermFragmentNotchCallback(this));
    }

    /**
     * notchHeight ends as the bottom edge of the last rect in notchRects. The top margin is the
     * larger of 24dp in pixels and that value: if 24dp converts to 72px and the notch bottom is
     * 90, the margin is 90; without a notch it is 72.
     */
    void applyNotchMargin(INotchScreen.NotchScreenInfo notchInfo) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
        int notchHeight = 0;
        if (notchInfo.hasNotch) {
            for (Rect notchRect : notchInfo.notchRects) {
                notchHeight = notchRect.bottom;
            }
        }
        params.topMargin = Math.max(DimenUtil.dpToPx(requireContext(), 24), notchHeight);
        parentLayout.setLayoutParams(params);
        parentLayout.invalidate();
    }

    private void initButton() {
        closeBtn.setOnClickListener(new SocialLoginServiceTermFragmentButtonClickListener(this));

        GlobalTextHelper globalTextHelper = GlobalTextHelper.getInstance();
        title.setText(globalTextHelper.getText("social_login_service_term_title"));
        subtitle.setText(globalTextHelper.getText("social_login_service_term_subtitle"));
        description.setText(globalTextHelper.getText("social_login_service_term_description"));
        disagreeBtn.setOnClickListener(new SocialLoginServiceTermFragmentSecondButtonClickListener(this));
        disagreeBtn.setText(globalTextHelper.getText("social_login_service_term_disagree"));
        agreeBtn.setOnClickListener(new SocialLoginServiceTermFragmentThirdButtonClickListener(this));
        agreeBtn.setText(globalTextHelper.getText("social_login_service_term_agree"));
    }

    /**
     * Closes the screen without logging in and without calling the callback.
     */
    void onCloseClick(View v) {
        backPressActionNoResume();
    }

    void onDisagreeClick(View v) {
        showDeclinePopup();
    }

    /**
     * Login proceeds when the all-agree toggle is checked or the two predicate counts over the
     * term rows are equal. For example, counts 2 and 2 start the login, while counts 1 and 2 show
     * the decline popup instead.
     */
    void onAgreeClick(View v) {
        boolean isAllAgreeChecked = allAgreeToggle.isChecked();
        int checkedItemCount = (int) toggleItemList.stream().filter(SocialLoginServiceTermFragmentBoxItemPredicate.INSTANCE).count();
        int requiredItemCount = (int) toggleItemList.stream().filter(SocialLoginServiceTermBoxItemRequiredPredicate.INSTANCE).count();

        boolean isCheckedAllRequiredItem = checkedItemCount == requiredItemCount;
        boolean isAllItemChecked = isAllAgreeChecked || isCheckedAllRequiredItem;
        if (!isAllItemChecked)
            showDeclinePopup();
        else
            memberLoginWithTerms();
    }

    private void initToggleBox() {
        toggleItemList = new ArrayList<>();

        // Create 'All Agree[*]' Button
        allAgreeToggle = new SocialLoginServiceTermBoxItem(getContext(), toggleBox, true);
        // The all-agree row reacts to clicks, not checked changes, so when onCheckedChanged
        // unchecks it from code, its listener does not fire and the term rows keep their state.
        allAgreeToggle.getToggleButton().setOnClickListener(new SocialLoginServiceTermFragmentToggleBoxClickListener(this));
        createBoxSeparateLine();

        // Create each terms button
        termsList.sort(SocialLoginServiceTermFragmentTermsComparator.INSTANCE);
        int index = 0;

        for (var terms: termsList) {
            index++;
            // index counts from 1, so isLast is true only for the final term; that row gets no
            // separator after it. With an empty list, only the all-agree row and one separator are
            // added.
            boolean isLast = index == termsList.size();
            SocialLoginServiceTermBoxItem termsButton = new SocialLoginServiceTermBoxItem(getContext(), toggleBox, terms, isLast);
            termsButton.getToggleButton().setOnCheckedChangeListener(this);
            toggleItemList.add(termsButton);
            if (!isLast) {
                createBoxSeparateLine();
            }
        }
    }

    void onAllAgreeToggleClick(View v) {
        onAllAgreeToggleChecked(allAgreeToggle.isChecked());
    }

    /**
     * Comparing the strings would put "10" before "9"; parsing gives 10 - 9 = 1, so 9 sorts first.
     * A non-numeric sort value makes Integer.parseInt throw NumberFormatException during the sort.
     */
    static int compareBySortOrder(LoginApiResponseDataSet.Terms a, LoginApiResponseDataSet.Terms o) {
        // Must be integer parse, not compareTo
        return Integer.parseInt(a.sort) - Integer.parseInt(o.sort);
    }

    private void createBoxSeparateLine() {
        View separateLine = new View(getContext());

        int width = DimenUtil.dpToPx(getContext(), 1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                width);
        layoutParams.setMargins(2, 0, 2, 0);
        separateLine.setLayoutParams(layoutParams);
        separateLine.setBackgroundColor(Color.parseColor("#4D464646"));
        toggleBox.addView(separateLine);
    }

    static boolean isRequiredAndChecked(SocialLoginServiceTermBoxItem it) {
        return it.isRequired() && it.isChecked();
    }

    /**
     * Sends only the termsIdx of checked rows that are not the all-agree row, in the sorted
     * display order.
     */
    private void memberLoginWithTerms() {
        MessagingUnityPlayerActivity.getInstance().showProgress();

        List<String> termsIdxList = new ArrayList<>();
        for (var toggleItem : toggleItemList) {
            if (!toggleItem.isAgreeAllToggle() && toggleItem.isChecked()) {
                termsIdxList.add(toggleItem.getTerms().termsIdx);
            }
        }

        LoginManager.getInstance().memberLogin(accessToken,
                LoginManager.getInstance().getLoginType(platformType), termsIdxList,
                new MemberLoginCallback(this));
    }

    private void showDeclinePopup() {
        new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("social_login_service_term_popup_title"))
                .setContentText(GlobalTextHelper.getInstance().getText("social_login_service_term_popup_description"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }

    public void setTermsList(List<LoginApiResponseDataSet.Terms> termsList) {
        this.termsList = termsList;
    }

    /**
     * Each term toggle's listener is detached while it is set, so onCheckedChanged does not run
     * once per row during a bulk change, and then it is attached again.
     */
    private void onAllAgreeToggleChecked(boolean isChecked) {
        for (var termsToggleItem : toggleItemList) {
            ToggleButton toggle = termsToggleItem.getToggleButton();
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(isChecked);
            toggle.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Unchecking any term clears the all-agree toggle. Checking every term one by one does not
     * check it again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            // The all-agree row's checked state can differ from the term rows, and onAgreeClick
            // accepts it alone as agreement.
            if (allAgreeToggle != null && allAgreeToggle.isChecked()) {
                allAgreeToggle.getToggleButton().setChecked(false);
            }
        }
    }

    /**
     * Optional; MemberLoginCallback skips forwarding when this is null.
     */
    public void setCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * Passed unchanged to LoginManager.memberLogin when the user agrees.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Must be set before the view is created: it is read when building the login type and by every
     * MemberLoginCallback outcome.
     */
    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }
}
