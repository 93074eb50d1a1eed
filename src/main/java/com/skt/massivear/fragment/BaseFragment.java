/*
 * Hosts the main screen: a horizontal ViewPager2 whose page 1 is the AR camera, page 0 the total
 * menu and page 2 the open gallery, plus two buttons that jump to the side pages. onCreateView
 * inflates the layout and runs init, which wires the buttons, notch margins, back key handling,
 * the location service and the main-screen-ready work. onViewCreated then builds the pager, so
 * mainViewPager is still null while init runs. Page and scroll callbacks start and stop the AR
 * camera, content sound, download and billing popups and a one-second idle timer through
 * MessagingUnityPlayerActivity and DepthUIController. A place-AR tour overlay can take over the
 * screen through setBugakBaseFragment, which hides the buttons and locks swiping.
 */
package com.skt.massivear.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.fragment.bugak.BugakController;
import com.skt.massivear.fragment.notice.NoticeFragment;
import com.skt.massivear.fragment.notice.NoticeManager;
import com.skt.massivear.fragment.tutorial.TutorialFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ItemSelectViewController;
import com.skt.massivear.view.ScreenModeController;
import com.skt.massivear.view.TopRightMenuController;
import com.smarx.notchlib.NotchScreenManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "TEST";

    public static BaseFragment newInstance() {
        return new BaseFragment();
    }

    /**
     * Counts back presses on the camera page; a second press before the 800 ms reset closes the
     * activity.
     */
    private int backBtnPressCnt = 0;
    /**
     * True between a back key's down and up events, so auto-repeated down events while the key is
     * held start no second query to the content.
     */
    private boolean backBtnPressState;
    private static final int backBtnIntervalTime = 800;
    private Toast backBtnToast;

    private ImageView contentsWatermark;
    private View openGalleryBtn;
    private TextView openGalleryText;
    /**
     * Top inset in pixels set by the notch callback in initNotch; it stays zero until that
     * callback has run.
     */
    private int screenTopMargin;
    private View totalMenuBtn;
    private TextView totalMenuText;
    private View view;
    private View jumpWatermark;
    private LocationManager locationManager;
    ViewPager2 mainViewPager;
    /**
     * Guards initNoticePopup so the notice fragment is created at most once per fragment instance.
     */
    private boolean onesAction;
    private boolean isMainScreenReady;
    public boolean bugakRun;
    /** Place-AR tour (bugak) overlay: made when the tour first starts. */
    public BugakController bugakController;
    /** Set while a place-AR screen (Vlam list or main) is open. */
    public boolean placeAR;
    private boolean placeARBack;
    private boolean isFromOpenGallery;
    private boolean disableDecoStatus;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * One-second ticks since the current idle task started; reaching idleModeMaxTime pauses the AR
     * camera.
     */
    private int currentIdleModeTime;
    private static final int idleModeMaxTime = 10;

    /**
     * Builds a fresh task, resets the tick count and stores the task in timerTask so stopTimer
     * cancels the newest one. startTimer schedules it with no delay and a 1000 ms period, so ticks
     * land at 0 s, 1 s and so on; the tenth tick, at about 9 s, pauses the AR camera and the task
     * cancels itself while the Timer stays alive.
     */
    private TimerTask getTimerTask() {
        currentIdleModeTime = 0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                currentIdleModeTime++;
                if(currentIdleModeTime >= idleModeMaxTime){
                    MessagingUnityPlayerActivity.getInstance().ContentARCameraPause();
                    cancel();
                }
            }
        };
        return timerTask;
    }

    /**
     * Every step reads the inflated view, so init must run after inflation; initButtons must come
     * first because later code uses the button and text fields it sets.
     */
    private void init() {
        initButtons();
        initNotch();
        initBackButtonEvent();
        initGps();
        onMainScreenReady();
    }

    private void initButtons() {
        openGalleryBtn = view.findViewById(R.id.open_gallery);
        openGalleryBtn.setOnClickListener(this);
        openGalleryText = view.findViewById(R.id.open_gallery_text);

        totalMenuBtn = view.findViewById(R.id.total_menu);
        totalMenuBtn.setOnClickListener(this);
        totalMenuText = totalMenuBtn.findViewById(R.id.total_menu_text);

        jumpWatermark = view.findViewById(R.id.jump_watermark);

        contentsWatermark = view.findViewById(R.id.contents_watermark);

        // The watermark image is replaced only for a non-empty path; otherwise the layout's own
        // image stays.
        if(AppInfoHelper.getInstance().getContentsWatermarkPath() != null && !TextUtils.isEmpty(AppInfoHelper.getInstance().getContentsWatermarkPath()))
            contentsWatermark.setImageBitmap(BitmapFactory.decodeFile(AppInfoHelper.getInstance().getContentsWatermarkPath()));


        // Needs openGalleryText and totalMenuText, found just above.
        setButtonsText();

        Context context = getContext();
        TopRightMenuController.getInstance().init(context, view);
        ScreenModeController.getInstance().init(context, view);
    }

    private void initGps() {
        // getUserGpsEnabled depends on this manager, so it can only be used after init.
        locationManager = (LocationManager) MessagingUnityPlayerActivity.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    private void initNotch() {
        LinearLayout topRightMenuLayout = view.findViewById(R.id.top_right_menu);
        RelativeLayout topLeftTextLayout = view.findViewById(R.id.top_left_text);

        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), notchScreenInfo -> {
            RelativeLayout.LayoutParams topRightMenuLayoutParams = (RelativeLayout.LayoutParams) topRightMenuLayout.getLayoutParams();
            RelativeLayout.LayoutParams topLeftTextLayoutParams = (RelativeLayout.LayoutParams) topLeftTextLayout.getLayoutParams();
            int topOffset = 0;

            if (notchScreenInfo.hasNotch) {
                // Only the bottom edge of the last notch rectangle in the list is kept.
                for (Rect rect : notchScreenInfo.notchRects) {
                    topOffset = rect.bottom;
                }
            }

            // The inset is never less than 24 dp. For example, if 24 dp converts to 72 px and the
            // notch bottom is 90, the offset is 90; with no notch it is 72.
            topOffset = Math.max(DimenUtil.dpToPx(requireContext(), 24), topOffset);
            screenTopMargin = topOffset;

            topRightMenuLayoutParams.topMargin = topOffset;
            topRightMenuLayout.setLayoutParams(topRightMenuLayoutParams);
            topRightMenuLayout.invalidate();

            // The top-right menu's margin is replaced, while the top-left text's margin is added
            // to what the layout gave it, e.g. 10 + 90 = 100 px.
            topLeftTextLayoutParams.topMargin += topOffset;
            topLeftTextLayout.setLayoutParams(topLeftTextLayoutParams);
            topLeftTextLayout.invalidate();

            // The content receives the same inset as a string.
            MessagingUnityPlayerActivity.getInstance().SetScreenSafeArea(String.valueOf(topOffset));
        });

    }

    /**
     * Public because it is run again when the tour overlay closes and when the app resumes on page
     * 0. Each run takes key focus back to the root view and registers the listener anew.
     */
    public void initBackButtonEvent() {
        backBtnToast = Toast.makeText(getContext(), GlobalTextHelper.getInstance().getText("popup_app_quit_msg"), Toast.LENGTH_SHORT);
        // The root view must be focusable in touch mode and hold focus; otherwise the key listener
        // never sees the back key.
        view.setFocusableInTouchMode(true);
        view.clearFocus();
        view.requestFocus();

        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(!backBtnPressState){
                    backBtnPressState = true;
                    // The content decides whether the back press is handled here
                    MessagingUnityPlayerActivity.getInstance().ContentBackButton(isMainPage -> {
                        MessagingUnityPlayerActivity.getInstance().runOnUiThread(()->{
                            // When the content reports it is not on its main page, nothing happens
                            // here.
                            if (isMainPage) {
                                if(mainViewPager.getCurrentItem() == 1) {
                                    if(ItemSelectViewController.getInstance().isPageOpened())
                                        ItemSelectViewController.getInstance().close();
                                    else{
                                        // Trace: the first press sets the count to 1 and shows the
                                        // toast; a second press within 800 ms makes it 2 and
                                        // finishes the activity.
                                        backBtnPressCnt++;

                                        if (backBtnPressCnt == 1) {
                                            backBtnToast.show();
                                        }

                                        if (backBtnPressCnt >= 2) {
                                            MessagingUnityPlayerActivity.getInstance().finish();
                                        }
                                        // Each press posts its own reset, so the count returns to
                                        // 0 and the toast is hidden 800 ms after any press.
                                        new Handler().postDelayed(() -> {
                                            backBtnPressCnt = 0;
                                            backBtnToast.cancel();
                                        }, backBtnIntervalTime);
                                    }
                                } else{
                                    // From a side page, back returns to the camera page instead of
                                    // counting toward exit.
                                    mainViewPager.setCurrentItem(1);
                                }
                            }
                        });
                    });
                }
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if(backBtnPressState){
                    backBtnPressState = false;
                }
            }
            // Returning false leaves the key event unconsumed for other handlers.
            return false;
        });
    }

    public void setPlaceAR(boolean placeAR) {
        this.placeAR = placeAR;
    }

    public boolean getPlaceARBack() {
        return placeARBack;
    }

    public void setPlaceARBack(boolean placeARBack) {
        this.placeARBack = placeARBack;
    }

    public boolean getIsFromOpenGallery() {
        return isFromOpenGallery;
    }

    public boolean getDisableDecoStatus() {
        return disableDecoStatus;
    }

    /** Shows (true) or leaves (false) the place-AR tour overlay over the AR view. */
    public void setBugakBaseFragment(boolean on) {
        bugakRun = on;
        // While the tour runs, the menu buttons are hidden and swiping is locked; leaving reverses
        // both.
        setVisibility(!on);
        setUserInputEnabled(!on);
        if (on) {
            // The controller is created once and reused, but initLayout and init run on every
            // start.
            if (bugakController == null) {
                bugakController = new BugakController(view.findViewById(R.id.bugak_main_layout), view);
            }
            bugakController.initLayout();
            bugakController.init();
        } else {
            // Turning the tour off expects an earlier call with true to have created the
            // controller.
            bugakController.setVisibility(false);
            initBackButtonEvent();
        }
    }

    public void startBugakActivity(Intent intent) {
        startActivity(intent);
    }

    public void initDepthUI(){
        // When DepthUIController finishes its init it starts the tutorial, which leads on to the
        // notice popup.
        DepthUIController.getInstance().init(getContext(), view, () -> {
            initTutorial();
        });
    }

    private void initTutorial(){
        // A true flag means the tutorial has not been finished; finishing clears it, so later
        // calls go straight to the notice.
        if(PreferenceManager.getTutorialFlag()){
            TutorialFragment tutorialFragment = TutorialFragment.newInstance();
            tutorialFragment.setOnTutorialFinish(()->{
                PreferenceManager.setTutorialFlag(false);
                initNoticePopup();
            });
            FragmentHelper.createFragment(tutorialFragment, FragmentType.TUTORIAL.toString());
        }
        else
            initNoticePopup();
    }

    private void initNoticePopup(){
        final String id = FragmentType.NOTICE.toString();

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a stored 3 skips the notice on every Tuesday.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == PreferenceManager.getInt("notice_not_show_today"))
            return;

        NoticeManager noticeManager = NoticeManager.getInstance();
        // A notice is shown only when NoticeManager initialised and has a banner.
        if (noticeManager.didInitSuccess() && noticeManager.doesBannerExist() && !onesAction) {
            onesAction = true;
            FragmentHelper.createFragment(NoticeFragment.newInstance(), id);
        }
    }

    /**
     * A Z of 20 lifts the pager above its sibling views while the user drags or it settles; onIdle
     * returns it to 0 on the camera page.
     */
    final void onDrag() {
        mainViewPager.setZ(20.0f);
    }

    final void onIdle() {
        mainViewPager.setZ(0.0f);
    }

    private void onMainScreenReady() {
        isMainScreenReady = true;

        // Spawns the default AR camera content and resumes popups that are dismissed while the
        // user is away from the camera page.
        MessagingUnityPlayerActivity.getInstance().DefaultARCameraSpawn();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();

        String language = LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance());

        // KO logs 1 and EN logs 2; any other locale logs no event.
        if (language.equals("KO")) {
            FirebaseLogHelper.getInstance().logEvent("ENTER_MAIN_SCREEN", "language", 1);
        } else if (language.equals("EN")) {
            FirebaseLogHelper.getInstance().logEvent("ENTER_MAIN_SCREEN", "language", 2);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss the download popup as they leave the camera page and log their own
        // button id.
        switch (view.getId()) {
            case R.id.open_gallery: {
                mainViewPager.setCurrentItem(2);
                DepthUIController.getInstance().dismissDownloadPopup();

                FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_BUTTON_CLICKED", "button_id", "open_gallery_btn");
                break;
            }

            case R.id.total_menu: {
                mainViewPager.setCurrentItem(0);
                DepthUIController.getInstance().dismissDownloadPopup();

                FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_BUTTON_CLICKED", "button_id", "total_menu_btn");
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_base, container, false);
        // init runs before the pager exists, so nothing it calls at once may use mainViewPager.
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The pager is built only here, after init has finished.
        setViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the Timer also drops any idle task that is still scheduled.
        if (timer != null)
            timer.cancel();
    }

    public ImageView getContentsWatermark() {
        return contentsWatermark;
    }

    public int getCurrentItem() {
        return mainViewPager.getCurrentItem();
    }

    public boolean getIsMainScreenReady() {
        return isMainScreenReady;
    }

    public View getJumpWatermark() {
        return jumpWatermark;
    }

    public int getScreenTopMargin() {
        return screenTopMargin;
    }

    public boolean getUserGpsEnabled() {
        // Reports whether the GPS provider is on; it needs locationManager from init.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public View getView() {
        return view;
    }

    public ViewPager2 getViewPager() {
        return mainViewPager;
    }

    public void refresh() {
        // Re-reads the button labels so text changes made by GlobalTextHelper show up.
        DepthUIController.getInstance().refresh();
        setButtonsText();
    }

    private void setButtonsText() {
        totalMenuText.setText(GlobalTextHelper.getInstance().getText("total_menu_title"));
        openGalleryText.setText(GlobalTextHelper.getInstance().getText("open_main_title"));
    }

    public void setCurrentItem(int index) {
        mainViewPager.setCurrentItem(index);
    }

    /**
     * After a save for V Coloring the pager returns to the camera page (page 1), which the user
     * comes back to from the V Coloring link.
     */
    public void pageToVColoring() {
        // false jumps to the page without the smooth-scroll animation.
        mainViewPager.setCurrentItem(1, false);
    }

    public void setUserInputEnabled(boolean enabled) {
        // Calls made before setViewPager has run are ignored.
        if(mainViewPager == null)
            return;

        mainViewPager.setUserInputEnabled(enabled);
    }

    private void setViewPager() {
        mainViewPager = view.findViewById(R.id.main_viewpager);
        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(this);

        // With "Y" the adapter offers only two pages, so the open-gallery page at index 2 is left
        // out; setVisibility hides its button in the same case.
        if(AppInfoHelper.getInstance().getBlockLoginAll().equals("Y")){
            mainViewPagerAdapter.setPageCount(2);
        }

        mainViewPager.setAdapter(mainViewPagerAdapter);
        // The pager opens on the camera page with no animation.
        mainViewPager.setCurrentItem(1, false);
        mainViewPager.setOffscreenPageLimit(3);
        mainViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // The first child of ViewPager2 is its internal RecyclerView; turning off over-scroll
        // removes the edge glow.
        RecyclerView recyclerView = (RecyclerView) mainViewPager.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A single Timer serves the whole view, and startTimer and stopTimer only swap its
        // tasks.
        timer = new Timer();

        mainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Coming to rest on the camera page resumes its popups, lowers the pager and
                    // stops the idle timer. Resting on a side page starts the timer and mutes the
                    // content.
                    if(mainViewPager.getCurrentItem() == 1) {
                        DepthUIController.getInstance().resumeDownloadPopup();
                        DepthUIController.getInstance().resumeBillingPopup();
                        onIdle();
                        stopTimer();
                    }
                    else {
                        startTimer();
                        MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
                    }
                }
                else if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // When a drag starts, popups are dismissed, the idle timer is stopped and the
                    // AR camera is started again in case the timer had paused it.
                    DepthUIController.getInstance().dismissDownloadPopup();
                    DepthUIController.getInstance().dismissBillingPopup();
                    onDrag();
                    stopTimer();

                    MessagingUnityPlayerActivity.getInstance().ContentARCameraStart();
                }
                else {
                    // While settling onto the camera page, swiping is locked; CenterFragment turns
                    // it back on for a touch near a screen edge.
                    if(mainViewPager.getCurrentItem() == 1) {
                        setUserInputEnabled(false);
                    }
                    onDrag();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Check position for the page number and handle events on page selected.
                if (position == 0) {
                    // Page 0 refreshes the total menu's gallery and content. Its resume listener
                    // repeats the gallery init and reclaims back key focus whenever the app
                    // resumes while this page is shown.
                    DepthUIController.getInstance().dismissDownloadPopup();
                    DepthUIController.getInstance().dismissBillingPopup();
                    FragmentHelper.getTotalMenuFragment().galleryInit();

                    MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(() -> {
                        FragmentHelper.getTotalMenuFragment().galleryInit();
                        initBackButtonEvent();
                    });
                    FragmentHelper.getTotalMenuFragment().setYoutubeContents();

                    setUserInputEnabled(true);

                    FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_SWIPE", "screen_id", 1);
                }
                else if (position == 1) {
                    MessagingUnityPlayerActivity.getInstance().ContentARCameraStart();
                    // The total menu view is rebuilt 200 ms after the camera page is selected.
                    new Handler().postDelayed(()->{
                        FragmentHelper.getTotalMenuFragment().reInitView();
                    }, 200);
                    // An empty listener replaces the page 0 resume listener, so resuming on the
                    // camera page does nothing here.
                    MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(()->{

                    });
                    MessagingUnityPlayerActivity.getInstance().ContentSoundOn();
                    FragmentHelper.getTotalMenuFragment().getYouTubePlayerAdapterDelete();
                }
                else if (position == 2) {
                    // The tutorial popup shows only while its preference is true.
                    showOpenGalleryTutorial(PreferenceManager.getOpenGalleryTutorial());

                    DepthUIController.getInstance().dismissDownloadPopup();
                    DepthUIController.getInstance().dismissBillingPopup();
                    setUserInputEnabled(true);
                    FragmentHelper.getOpenGalleryFragment().autoRefresh();

                    FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_SWIPE", "screen_id", 2);
                }
            }
        });
    }

    final void showOpenGalleryTutorial(boolean state){
        if(!state)
            return;

        // The two content texts are joined with "_" into one content string; pressing OK clears
        // the preference, so the popup is not shown again.
        PopupFragment popupFragment = new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getTextFallback("opengallery_tutorial_title", "다른 사람이 올린\nHot!한 짤을 구경하세요"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setContentText(GlobalTextHelper.getInstance().getTextFallback("opengallery_tutorial_contents01", "짤이 맘에 든다면?!\n<b>좋아요</b>를\n눌러보세요") + "_" + GlobalTextHelper.getInstance().getTextFallback("opengallery_tutorial_contents02", "재미있는 <b>#챌린지</b>를\n구경하고\n직접 참여하세요!"))
                .setOkFun(v -> PreferenceManager.setOpenGalleryTutorial(false)).build();

        popupFragment.setModeState("#openGalleryTutorial");
        popupFragment.show();
    }

    public void setVisibility(boolean val) {
        // true shows both buttons, except that the open-gallery button stays hidden when every
        // login is blocked ("Y"); false hides both.
        if(val) {
            if (AppInfoHelper.getInstance().getBlockLoginAll().equals("Y")) {
                openGalleryBtn.setVisibility(View.GONE);
            } else {
                openGalleryBtn.setVisibility(View.VISIBLE);
            }
            totalMenuBtn.setVisibility(View.VISIBLE);
        } else {
            openGalleryBtn.setVisibility(View.GONE);
            totalMenuBtn.setVisibility(View.GONE);
        }
    }

    public void startTimer(){
        // The previous task is cancelled first so at most one idle task ticks; the same Timer is
        // reused.
        stopTimer();
        timer.schedule(getTimerTask(), 0, 1000);
    }

    public void stopTimer(){
        // Only the task is cancelled; the Timer stays usable for the next startTimer.
        if(timerTask != null)
            timerTask.cancel();
    }
}
