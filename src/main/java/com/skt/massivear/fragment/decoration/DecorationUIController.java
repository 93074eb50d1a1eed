/*
 * Drives the decoration screen's two-level bottom menu: a row of tool buttons or a tool's tab bar
 * on top, and a panel beneath it for trim, filter/frame/effect, sticker, draw, text or sticker
 * timer. `init` must run once after `getInstance` to bind every view and list, then the click
 * handlers swap panels through `depthOneVisible` and `depthTwoVisible`. Both use the same index
 * scheme (0 buttons/trim, 1 filter, 2 sticker, 3 draw, 4 text, 5 timer). `depthLink` records which
 * menu opened the timer so `backToDepth1` can return there. Trim bounds `sMillis`/`eMillis` come
 * from the trimmer listener and are reused for seeking, timer ranges and thumbnail frames. Sticker
 * selection state lives in the shared network helper's list.
 */
package com.skt.massivear.fragment.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.DecorationFrame;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.adapter.DecorationColorAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationEffectAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationFilterAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationFrameAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationStickerAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationStickerTitleAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationStyleAdapter;
import com.skt.massivear.fragment.decoration.data.DrawShapeData;
import com.skt.massivear.fragment.decoration.data.TextColorData;
import com.skt.massivear.fragment.decoration.data.TextStickerOption;
import com.skt.massivear.fragment.decoration.data.TextStyleData;
import com.skt.massivear.fragment.decoration.drawing.DrawView;
import com.skt.massivear.fragment.decoration.utill.DecoEditText;
import com.skt.massivear.fragment.decoration.utill.DecoTextStyleImageView;
import com.skt.massivear.sticker.DrawableSticker;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.DecorationNetworkHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.skt.massivear.view.custom.MaskableFrameLayout;
import com.skt.massivear.view.custom.VideoThumbnailSeeker;
import com.skt.massivear.view.videotrimmer.VideoTrimmerView;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import tid.sktelecom.ssolib.SSOInterface;

public class DecorationUIController {

    private final String TAG = "!!!DecorationUiController";
    /**
     * Single shared controller, built lazily by getInstance and dropped by clearController; a new
     * instance has no views until init is called.
     */
    private static DecorationUIController instance;

    Context context;
    private Activity activity;
    private View view;

    DecorationFragment decoFragment;

    public ImageButton trimmerButton;
    public ImageButton filterButton;
    public ImageButton stickerButton;
    public ImageButton soundButton;
    public ImageButton textButton;

    private ImageButton depth1BackButton;
    private ConstraintLayout depth1ButtonLayout;
    private ConstraintLayout depth1FilterLayout;
    private ConstraintLayout depth1StickerLayout;
    private ConstraintLayout depth1DrawLayout;
    private ConstraintLayout depth1TextLayout;
    private ConstraintLayout depth1TimerLayout;

    private ConstraintLayout depth1Layout;
    private ConstraintLayout depth2Layout;

    /**
     * Index values, not layout depths: DEPTH_2 (1) and DEPTH_3 (2) select the filter and sticker
     * panels in depthOneSelect, and depthState only ever holds DEPTH_1 or DEPTH_2.
     */
    public final int DEPTH_1 = 0;
    public final int DEPTH_2 = 1;
    public final int DEPTH_3 = 2;
    public int depthState = DEPTH_1;

    /**
     * Raw list of panel indices: depthOneSelect pushes the opened menu to the head and
     * onTimerClick appends 5 to the tail, so a timer opened from the sticker menu gives [2, 5].
     */
    public LinkedList depthLink = new LinkedList();

    // TODO 멤버변수 선언 줄바꿈해서 잘 구분 되도록. 의미가 있다 생각되는 것끼리 묶어서 할당 해둘것.
    private ConstraintLayout depth2trim;
    private ConstraintLayout depth2filter;
    private ConstraintLayout depth2sticker;
    private ConstraintLayout depth2draw;
    private ConstraintLayout depth2text;
    private ConstraintLayout depth2timer;
    /**
     * Both groups are indexed the same way (0 buttons or trim, 1 filter, 2 sticker, 3 draw, 4
     * text, 5 timer), so one index picks a matching pair of panels.
     */
    private ConstraintLayout[] depth1Group;
    private ConstraintLayout[] depth2Group;

    private TextView filterFilterTab;
    private TextView filterFrameTab;
    private TextView filterEffectTab;

    public ImageView textKeyboardTab;
    public ImageView textFrameTab;
    public ImageView textStyleTab;
    public DecoTextStyleImageView textAlignTab;

    private TextView stickerTitle;

    private TextView drawShapeTab;
    private TextView drawColorTab;
    private TextView drawEraserTab;

    private TextView cutTime;

    private DrawView drawLayout;

    private RecyclerView filterFilterRcv;
    private RecyclerView filterFrameRcv;
    private RecyclerView filterEffectRcv;

    /**
     * Passed as the span count of a vertical GridLayoutManager, so it sets how many stickers sit
     * side by side in each line of the grid.
     */
    private final int STICKER_ROW = 5;

    private GridLayoutManager filterGridLayoutManager;
    private LinearLayoutManager filterLayoutManager;
    private LinearLayoutManager effectLayoutManager;

    private DecorationFilterAdapter filterAdapter;
    private DecorationFrameAdapter filterFrameAdapter;
    private DecorationEffectAdapter effectAdapter;

    /**
     * Kept in step by the global layout listener in init; onTextKeyboardTabClick returns early
     * while it is true, and its true-to-false change commits typed text.
     */
    boolean isKeyBoardShowing = false;
    int keypadBaseHeight = 0;

    /**
     * Brush colour and widths reapplied by setBrushSetting whenever the draw panel (index 3) is
     * shown, so values survive panel switches.
     */
    private String currentColor = "#000000";
    private float currentBrushWidth = 10;
    private float currentEraserWidth = 10;
    private TextView timerTitle;
    private TextView timerStartTimeText;
    private TextView timerEndTimeText;
    private RangeSeekBar timerBar;
    private Button timerApplyBtn;
    private MaskableFrameLayout timerViewParent;
    private VideoThumbnailSeeker timerView;
    /**
     * Set only once initTimerViewAdapter sees a measured width; with lastStartTime and lastEndTime
     * it lets timerVideoFrameInit skip rebuilding thumbnails when the trim is unchanged.
     */
    private boolean timerVideoFrameInit = false;
    private long lastStartTime;
    private long lastEndTime;

    /**
     * Last text tab used (0 keyboard, 1 frame, 2 style, 3 align); reopening the text menu goes to
     * the keyboard only when this is 0.
     */
    private int selectedTextTab = 0;
    public SeekBar timerSeekBar;

    private ImageView[] textTabGroup;

    /**
     * 텍스트 입력 에디트 텍스트
     */
    private DecoEditText inputText;

    /**
     * 자르기 기능 전체 뷰
     */
    public VideoTrimmerView trimmerView;

    GifDrawable gifDrawable;

    private List<FileSet> effectData;
    private List<FileSet> filterData;

    private GridLayoutManager stickerGridLayoutManager;
    private LinearLayoutManager stickerLinearLayoutManager;
    private RecyclerView stickerTitleRcv;
    private RecyclerView stickerRcv;

    public DecorationStickerTitleAdapter stickerTitleAdapter;
    public DecorationStickerAdapter stickerAdapter;

    DrawableSticker sticker;
    /**
     * Guards against a second sticker tap while an image is still loading; cleared in every load
     * callback, including failure and clear.
     */
    boolean stickerReady = false;

    /**
     * Current trim window in milliseconds from onSelectRangeEnd; seeking, timer ratios and timer
     * thumbnails are all computed inside this window.
     */
    public long sMillis = 0;
    public long eMillis = 0;
    /**
     * Full clip length, taken from the first onSelectRange call only (guarded by durationFlag),
     * when the selection is assumed to span the whole video.
     */
    private long duration = 0;

    private DecorationColorAdapter textColorAdapter;
    private DecorationFrameAdapter textFrameAdapter;
    private DecorationStyleAdapter textStyleAdapter;

    private GridLayoutManager textColorLayoutManager;
    private GridLayoutManager textFrameLayoutManager;
    private LinearLayoutManager textStyleLayoutManager;

    private RecyclerView textColorRcv;
    private RecyclerView textFrameRcv;
    private RecyclerView textStyleRcv;

    /**
     * Makes the first opening of the filter menu select the filter tab once, so later openings
     * keep whichever tab was last chosen.
     */
    private boolean filterFirstClickFlag = false;

    private List<DrawShapeData> filterSampleData = new ArrayList<>();

    private List<FileSet> stickerData = new ArrayList<>();

    private SoundSelectFragment soundSelectFragment;
    private ConstraintLayout textDetailLayout;
    private ConstraintLayout textStyleLayout;
    private RelativeLayout noticeLayout;
    private ImageView noticeImg;
    private TextView noticeText;

    private List<TextColorData> textColorSampleData = new ArrayList<>();
    private List<TextStyleData> textStyleSampleData = new ArrayList<>();

    /**
     * Last colour picked in the colour list; onTextStyleClick passes it along so a style change
     * keeps the chosen colour.
     */
    private String selectedColor = "#FFFFFF";

    private final int TEXT_COLOR = 6;

    /**
     * Text of the existing text sticker when the keyboard tab opened; textEditComplete writes it
     * back into the input when the user leaves it blank.
     */
    private String rawText = "";
    private boolean durationFlag;

    /**
     * Dims a button to 40% while pressed and restores it on release or cancel; returning false
     * lets the normal click listener still fire.
     */
    private View.OnTouchListener depth1TouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.4f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    /**
     * Same press-dimming behaviour as depth1TouchListener, attached to the four text tabs; it also
     * returns false so their clicks still fire.
     */
    private View.OnTouchListener textAlignTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.4f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    // region Singleton
    /**
     * 싱글톤 함수, 전역에서 본 클래스에 접근하도록 함
     *
     * @return DecorationUIControllerInstance
     */
    public static DecorationUIController getInstance() {
        // Not synchronized; callers are expected to use it from the UI thread, where every view
        // call in this class already has to run.
        if (instance == null)
            instance = new DecorationUIController();

        return instance;
    }

    private DecorationUIController() {
    }

    /**
     * 싱글톤 인스턴스 해제
     */
    public static void clearController() {
        // After this, the next getInstance returns a fresh controller, which needs init again
        // before any click handler or public method is used.
        instance = null;
    }
    // endregion

    // region 초기화
    /**
     * DecorationUIController 메소드 초기화 함수
     *
     * @param context  ContextInstance
     * @param activity ActivityInstance
     * @param view     View
     */
    public void init(Context context, Activity activity, View view, DecorationFragment fragment) {
        // Stores the hosts first because every later init step looks up views through this.view
        // and builds adapters with this.context.
        this.context = context;
        this.activity = activity;
        this.view = view;
        decoFragment = fragment;

        drawLayout = view.findViewById(R.id.decoration_draw_layout);
        drawLayout.setBrushSize(10);

        view.findViewById(R.id.decoration_depth_2_trim).setVisibility(View.VISIBLE);

        // Watches every layout pass to detect the soft keyboard from how much of the window the
        // visible frame has lost at the bottom.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);

                int screenHeight, diffHeight;
                View decorView = view.getRootView();

                screenHeight = decorView.getHeight();
                // Example: a 2000 px root view whose visible frame ends at 1200 gives a diffHeight
                // of 800 px.
                diffHeight = screenHeight - r.bottom;

                if (keypadBaseHeight == 0) {
                    keypadBaseHeight = diffHeight;
                }

                // Keyboard counts as shown when more than 15% of the screen is covered: with 2000
                // px the limit is 300 px, so 800 px counts as showing, while a 126 px navigation
                // bar alone does not.
                if (diffHeight > (double) screenHeight * 0.15D) {
                    if (!isKeyBoardShowing) {
                        isKeyBoardShowing = true;
                        if (depth1Layout != null) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) depth1Layout.getLayoutParams();
                            // Lifts the menu row above the keyboard; on devices with a soft
                            // navigation bar its height is taken off, so 800 px minus a 126 px bar
                            // gives a 674 px margin.
                            params.bottomMargin = hasSoftMenu() ? (diffHeight - getSoftMenuHeight()) : diffHeight;
                            depth1Layout.setLayoutParams(params);
                        }
                    }
                } else {
                    // Only the change from shown to hidden commits the typed text and drops the
                    // margin, so repeated layout passes with the keyboard closed do nothing.
                    if (isKeyBoardShowing) {
                        isKeyBoardShowing = false;
                        textEditComplete();
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) depth1Layout.getLayoutParams();
                        params.bottomMargin = 0;
                        depth1Layout.setLayoutParams(params);
                    }
                }
            }
        });

        // Order matters: the lookups must run before depthOneListenerInit, which calls
        // initInputText on inputText, a field only set in depthTwoTextInit, and before the
        // visibility calls, which need both panel groups.
        depthOneInit();
        depthTwoLayoutInit();
        depthTwoTrimInit();
        depthTwoFilterInit();
        depthTwoStickerInit();
        depthTwoTextInit();
        depthTwoTimerInit();

        depthOneTextInit();
        depthOneListenerInit();
        depthOneVisible(DEPTH_1);
        depthTwoVisible(DEPTH_1);
    }
    // endregion

    // region 1 depth 관련
    /**
     * 1depth 레이아웃 및 뷰 참조 함수
     */
    private void depthOneInit() {
        // Only looks up views; listeners are attached later in depthOneListenerInit and labels are
        // set in depthOneTextInit.
        depth1Layout = view.findViewById(R.id.decoration_ui_depth1_layout);
        depth1ButtonLayout = view.findViewById(R.id.decoration_ui_depth1_button_layout);

        trimmerButton = view.findViewById(R.id.decoration_option_trim);
        filterButton = view.findViewById(R.id.decoration_option_filter);
        stickerButton = view.findViewById(R.id.decoration_option_sticker);
        textButton = view.findViewById(R.id.decoration_option_text);
        soundButton = view.findViewById(R.id.decoration_option_sound);
        depth1BackButton = view.findViewById(R.id.decoration_depth1_back_ib);

        depth1FilterLayout = view.findViewById(R.id.decoration_ui_depth1_filter_layout);
        depth1StickerLayout = view.findViewById(R.id.decoration_ui_depth1_sticker_layout);
        depth1DrawLayout = view.findViewById(R.id.decoration_ui_depth1_draw_layout);
        depth1TextLayout = view.findViewById(R.id.decoration_ui_depth1_text_layout);
        depth1TimerLayout = view.findViewById(R.id.decoration_ui_depth1_timer_layout);

        filterFilterTab = view.findViewById(R.id.decoration_filter_filter);
        filterFrameTab = view.findViewById(R.id.decoration_filter_frame);
        filterEffectTab = view.findViewById(R.id.decoration_filter_effect);

        stickerTitle = view.findViewById(R.id.decoration_sticker_title);

        textKeyboardTab = view.findViewById(R.id.decoration_text_keyboard);
        textFrameTab = view.findViewById(R.id.decoration_text_frame);
        textStyleTab = view.findViewById(R.id.decoration_text_style);
        textAlignTab = view.findViewById(R.id.decoration_text_align);

        // Index order must match the tab numbers used by changeTextTabStyle and selectedTextTab:
        // keyboard 0, frame 1, style 2, align 3.
        textTabGroup = new ImageView[]{
                textKeyboardTab,
                textFrameTab,
                textStyleTab,
                textAlignTab
        };

        drawShapeTab = view.findViewById(R.id.decoration_draw_shape);
        drawColorTab = view.findViewById(R.id.decoration_draw_color);
        drawEraserTab = view.findViewById(R.id.decoration_draw_eraser);

        // Position in this array is the panel index used by depthOneVisible, so reordering it
        // changes which panel every caller opens.
        depth1Group = new ConstraintLayout[]{
                depth1ButtonLayout,
                depth1FilterLayout,
                depth1StickerLayout,
                depth1DrawLayout,
                depth1TextLayout,
                depth1TimerLayout
        };
    }

    /**
     * 1depth 리스너 초기화 함수
     */
    private void depthOneListenerInit() {

        // Each top-level button gets the shared dimming touch listener plus its own click listener
        // object built with this controller.
        trimmerButton.setOnTouchListener(depth1TouchListener);
        trimmerButton.setOnClickListener(new DecorationUIControllerDepthOneClickListener0(this));

        filterButton.setOnTouchListener(depth1TouchListener);
        filterButton.setOnClickListener(new DecorationUIControllerDepthOneClickListener1(this));

        stickerButton.setOnTouchListener(depth1TouchListener);
        stickerButton.setOnClickListener(new DecorationUIControllerDepthOneClickListener2(this));

        textButton.setOnTouchListener(depth1TouchListener);
        textButton.setOnClickListener(new DecorationUIControllerDepthOneClickListener3(this));

        soundButton.setOnTouchListener(depth1TouchListener);
        soundButton.setOnClickListener(new DecorationUIControllerDepthOneClickListener4(this));

        depth1BackButton.setOnClickListener(new DecorationUIControllerDepthOneClickListener5(this));

        // The variable named regular actually holds the bold font; whichever filter tab is
        // selected receives it, and the other two get the medium font.
        Typeface medium = ResourcesCompat.getFont(context, R.font.notosanskr_medium);
        Typeface regular = ResourcesCompat.getFont(context, R.font.notosanskr_bold);

        // The filter tab's listener gets the fonts in the opposite order to the other two,
        // matching the parameter order of the handlers below.
        filterFilterTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener6(this, regular, medium));

        filterFrameTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener7(this, medium, regular));

        filterEffectTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener8(this, medium, regular));

        textKeyboardTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener9(this));

        textKeyboardTab.setOnTouchListener(textAlignTouchListener);

        textFrameTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener10(this));

        textFrameTab.setOnTouchListener(textAlignTouchListener);

        textStyleTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener11(this));

        textStyleTab.setOnTouchListener(textAlignTouchListener);

        textAlignTab.setOnClickListener(new DecorationUIControllerDepthOneClickListener12(this));

        textAlignTab.setOnTouchListener(textAlignTouchListener);

        // Needs inputText, so depthTwoTextInit must have run before this method.
        initInputText();
    }

    final void onTrimmerClick(View view) {
        // Shows the trim panel only; depthLink and the top row are left unchanged.
        depthTwoVisible(0);
    }

    final void onFilterClick(View view) {
        // DEPTH_2 is index 1, the filter panel, not a second level.
        depthOneSelect(DEPTH_2);
    }

    final void onStickerClick(View view) {
        depthOneSelect(DEPTH_3);
    }

    final void onTextClick(View view) {
        // Reapplies the align tab's stored state to the fragment before the text panel opens, so a
        // fresh text sticker starts with the shown alignment.
        changeTextAlign(textAlignTab.getState());
        depthOneSelect(4);
        depthTwoVisible(4);

        if (selectedTextTab == 0) {
            textKeyboardTab.performClick();
        } else {
            setTextLayoutParams(false);
        }
    }

    final void onSoundClick(View view) {

        // Playback and GIF stickers are paused before the sound picker slides in, which receives
        // the raw video URL from EncodingOption.
        decoFragment.pauseFragment();
        StickerManager.getInstance().stopGif();

        SoundSelectFragment soundSelectFragment = SoundSelectFragment.newInstance(EncodingOption.getInstance().getRawUrl());
        FragmentHelper.createFragment(soundSelectFragment, "Sound", FragmentAnimationType.BOTTOM_TO_TOP);
    }

    final void onDepthOneBackClick(View view) {
        backToDepth1();
    }

    final void onFilterFilterTabClick(Typeface regular, Typeface medium, View view) {
        // Only one of the three lists is shown; the selected tab is drawn with the bold font at
        // full opacity and the other two with the medium font at half opacity.
        filterFilterRcv.setVisibility(View.VISIBLE);
        filterFrameRcv.setVisibility(View.GONE);
        filterEffectRcv.setVisibility(View.GONE);

        filterFilterTab.setTypeface(regular);
        filterFilterTab.setAlpha(1.0f);
        filterFrameTab.setTypeface(medium);
        filterFrameTab.setAlpha(0.5f);
        filterEffectTab.setTypeface(medium);
        filterEffectTab.setAlpha(0.5f);
    }

    final void onFilterFrameTabClick(Typeface medium, Typeface regular, View view) {
        filterFilterRcv.setVisibility(View.GONE);
        filterFrameRcv.setVisibility(View.VISIBLE);
        filterEffectRcv.setVisibility(View.GONE);

        filterFilterTab.setTypeface(medium);
        filterFilterTab.setAlpha(0.5f);
        filterFrameTab.setTypeface(regular);
        filterFrameTab.setAlpha(1.0f);
        filterEffectTab.setTypeface(medium);
        filterEffectTab.setAlpha(0.5f);
    }

    final void onFilterEffectTabClick(Typeface medium, Typeface regular, View view) {
        filterFilterRcv.setVisibility(View.GONE);
        filterFrameRcv.setVisibility(View.GONE);
        filterEffectRcv.setVisibility(View.VISIBLE);

        filterFilterTab.setTypeface(medium);
        filterFilterTab.setAlpha(0.5f);
        filterFrameTab.setTypeface(medium);
        filterFrameTab.setAlpha(0.5f);
        filterEffectTab.setTypeface(regular);
        filterEffectTab.setAlpha(1.0f);
    }

    final void onTextKeyboardTabClick(View view) {
        // Skips the tab while the keyboard is already up, so a second tap does not reset the input
        // or rawText.
        if (isKeyBoardShowing) {
            return;
        }

        // With no text sticker the input is cleared; otherwise the sticker's current text is saved
        // so a blank edit can be undone by textEditComplete.
        if (!decoFragment.stickerView.hasTextSticker()) {
            inputText.setText("");
            rawText = "";
        } else {
            rawText = decoFragment.stickerView.getTextSticker().getText();
        }

        // Switches to the shorter keyboard layout before the keyboard opens so the panels are
        // already placed above it.
        setTextLayoutParams(true);

        inputText.setVisibility(View.VISIBLE);
        KeyboardUtil.getInstance().focusAndShowKeyboard(context, inputText, this.view);

        textFrameRcv.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);

        // Marks the keyboard tab as last used, which makes later openings of the text menu go
        // straight back to typing.
        selectedTextTab = 0;
        changeTextTabStyle(0);
    }

    final void onTextFrameTabClick(View view) {
        textFrameRcv.setVisibility(View.VISIBLE);
        textStyleLayout.setVisibility(View.GONE);
        // Frame, style and align tabs all hide the keyboard and switch back to the taller,
        // no-keyboard layout.
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context, inputText);

        setTextLayoutParams(false);

        selectedTextTab = 1;
        changeTextTabStyle(1);
    }

    final void onTextStyleTabClick(View view) {
        textFrameRcv.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context, inputText);

        setTextLayoutParams(false);

        selectedTextTab = 2;
        changeTextTabStyle(2);
    }

    final void onTextAlignTabClick(View view) {
        // Moves the align view to its next state and applies it; changeTextAlign only reacts to
        // states 0, 1 and 2.
        textAlignTab.addState();
        changeTextAlign(textAlignTab.getState());
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context, inputText);

        setTextLayoutParams(false);

        selectedTextTab = 3;
    }

    /**
     * 허용 글자 제한 글자 제한 및 bytes 단위로 제한
     */
    private void initInputText() {
        inputText.setLimitValue(4, 14);
    }

    /**
     * 모든 1 depth 텍스트 초기화 함수
     */
    private void depthOneTextInit() {

        GlobalTextHelper globalTextHelper = GlobalTextHelper.getInstance();

        filterFilterTab.setText(globalTextHelper.getText("deco_filter"));
        filterFrameTab.setText(globalTextHelper.getText("deco_frame"));
        filterEffectTab.setText(globalTextHelper.getText("deco_effect"));

        stickerTitle.setText(globalTextHelper.getText("deco_sticker"));

        drawShapeTab.setText(globalTextHelper.getText("deco_line_shape"));
        drawColorTab.setText(globalTextHelper.getText("deco_color"));
        drawEraserTab.setText(globalTextHelper.getText("deco_eraser"));
    }

    /**
     * 1 depth visible 함수
     *
     * @param depth 표시 할 depth
     */
    private void depthOneVisible(final int depth) {
        // Does nothing at all, including the depthState update, if depthOneInit has not built the
        // group yet.
        if (depth1Group != null) {
            for (int i = 0; i < depth1Group.length; i++) {

                // Opening the draw panel (3) reapplies the saved brush colour and width and turns
                // the eraser off.
                if (depth == 3)
                    setBrushSetting(true);

                // Sticker handles and borders show only in the sticker (2) and text (4) menus; any
                // other panel hides them and drops the sticker being handled.
                if (depth == DEPTH_3 || depth == 4) {
                    decoFragment.stickerView.setShowIcons(true);
                    decoFragment.stickerView.setShowBorder(true);
                } else {
                    decoFragment.stickerView.setShowIcons(false);
                    decoFragment.stickerView.setShowBorder(false);
                    decoFragment.stickerView.removeHandlingSticker();
                }

                // Index 0 is the main button row: the back button is hidden and the fragment's own
                // buttons return; any other index counts as a submenu.
                if (depth == 0) {
                    depth1BackButton.setVisibility(View.GONE);
                    decoFragment.setButtonLayout(true);
                    depthState = DEPTH_1;
                } else {
                    depth1BackButton.setVisibility(View.VISIBLE);
                    decoFragment.setButtonLayout(false);
                    depthState = DEPTH_2;
                }

                // Shows exactly the panel whose position equals depth and hides the rest; an index
                // outside 0 to 5 hides every panel.
                if (depth == i) {
                    depth1Group[i].setVisibility(View.VISIBLE);
                } else {
                    depth1Group[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 1 depth 선택 함수
     *
     * @param depth 선택한 depth
     */
    private void depthOneSelect(int depth) {
        switch (depth) {
            case DEPTH_2:
                // Pushes to the head of depthLink, so getFirst in backToDepth1 returns the menu
                // opened most recently.
                depthLink.push(DEPTH_2);
                depthOneVisible(DEPTH_2);
                depthTwoVisible(DEPTH_2);

                // 필터 메뉴를 처음 연 경우 필터 탭을 선택
                if (!filterFirstClickFlag) {
                    filterFilterTab.performClick();
                    filterFirstClickFlag = true;
                }
                break;
            case DEPTH_3:
                depthLink.push(DEPTH_3);
                depthOneVisible(DEPTH_3);
                depthTwoVisible(DEPTH_3);
                break;
            // Index 4 is the text menu; it reopens the keyboard only if the keyboard tab was the
            // last one used, otherwise it just applies the no-keyboard layout.
            case 4:
                depthLink.push(4);
                depthOneVisible(4);
                depthTwoVisible(4);

                if (selectedTextTab == 0) {
                    textKeyboardTab.performClick();
                } else {
                    setTextLayoutParams(false);
                }
                break;
        }
    }

    /**
     * 텍스트 정렬 설정함수
     *
     * @param tab 텍스트 정렬 텝
     */
    private void changeTextAlign(int tab) {
        // Maps states 0, 1 and 2 to left, centre and right alignment in the fragment and shows the
        // matching icon; any other value changes nothing.
        switch (tab) {
            case 0:
                decoFragment.setTextAlign(0);
                Glide.with(context).load(R.drawable.ic_text_left_sel).into(textAlignTab);
                break;
            case 1:
                decoFragment.setTextAlign(1);
                Glide.with(context).load(R.drawable.ic_text_midde_sel).into(textAlignTab);
                break;
            case 2:
                decoFragment.setTextAlign(2);
                Glide.with(context).load(R.drawable.ic_text_right_sel).into(textAlignTab);
                break;
        }
    }

    /**
     * 텍스트 탭 스타일 설정함수
     *
     * @param tab 텍스트 입력 탭
     */
    private void changeTextTabStyle(int tab) {
        // The loop stops one before the end, so only keyboard, frame and style are dimmed; the
        // align tab keeps its opacity unless tab is 3.
        for (int i = 0; i < textTabGroup.length - 1; i++) {
            if (i != tab) {
                textTabGroup[i].setAlpha(0.5f);
            }
        }

        textTabGroup[tab].setAlpha(1f);
    }
    // endregion

    // region 2 depth 관련

    /**
     * 2 depth 레이아웃 선언 함수
     */
    private void depthTwoLayoutInit() {
        depth2Layout = view.findViewById(R.id.decoration_ui_depth2_layout);
        depth2trim = view.findViewById(R.id.decoration_depth_2_trim);
        depth2filter = view.findViewById(R.id.decoration_depth_2_filter);
        depth2sticker = view.findViewById(R.id.decoration_depth_2_sticker);
        depth2text = view.findViewById(R.id.decoration_depth_2_text);
        depth2draw = view.findViewById(R.id.decoration_depth_2_draw);
        depth2timer = view.findViewById(R.id.decoration_depth_2_timer);

        // Same index order as depth1Group, so depthTwoVisible(i) shows the panel that pairs with
        // depthOneVisible(i).
        depth2Group = new ConstraintLayout[]{
                depth2trim,
                depth2filter,
                depth2sticker,
                depth2draw,
                depth2text,
                depth2timer
        };
    }

    /**
     * 타이머 설정 중인 스티커. 취소 시 preStartTime, preEndTime 으로 되돌린다.
     */
    private Sticker selectedSticker;

    /**
     * 타이머 설정 전 스티커의 시작 및 종료 시간
     */
    private double preEndTime;
    private double preStartTime;
    private int depth2State = DEPTH_1;

    private Toast toast;

    /**
     * 2 depth visible 함수
     *
     * @param depth 표시 할 depth
     */
    private void depthTwoVisible(final int depth) {
        // Recorded before the null check, so backToDepth1 can tell the timer panel (5) was open
        // and restore the sticker's earlier times.
        depth2State = depth;
        if (depth2Group != null) {

            for (int i = 0; i < depth2Group.length; i++) {
                if (depth == i) {
                    depth2Group[i].setVisibility(View.VISIBLE);
                } else {
                    depth2Group[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 2 depth 자르기 관련 레이아웃 및 RecyclerView 설정
     */
    private void depthTwoTrimInit() {
        trimmerView = view.findViewById(R.id.decoration_trimmer);
        cutTime = view.findViewById(R.id.decoration_trimmer_cut);
        noticeLayout = view.findViewById(R.id.decoration_trimmer_notice_layout);
        noticeImg = view.findViewById(R.id.decoration_trimmer_notice_iv);
        noticeText = view.findViewById(R.id.decoration_trimmer_notice_tv);

        if (PreferenceManager.getVColorRing() && !AppInfoHelper.getInstance().isVColoringBlock())
            noticeLayout.setVisibility(View.VISIBLE);

        // Falls back to a second text key when the first resolves to empty, so the notice never
        // shows a blank label.
        if (TextUtils.isEmpty(GlobalTextHelper.getInstance().getText("vcoloring_uses_info"))) {
            noticeText.setText(GlobalTextHelper.getInstance().getText("popup_v_coloring_caution"));
        } else {
            noticeText.setText(GlobalTextHelper.getInstance().getText("vcoloring_uses_info"));
        }

        // TODO start time end time 설정(length 설정)
        // TODO exoPlayer null check 추가
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after init so the trimmer has been measured; it allows a selection
                // of 1 to 60 seconds, shows 7 frames across the strip and gives 30 dp of extra
                // drag room.
                trimmerView.setVideo(decoFragment.getUserContentFile())
                        .setMaxDuration(60 * 1000).setMinDuration(1000).setFrameCountInWindow(7)
                        .setTotalWidth(trimmerView.getMeasuredWidth()).setExtraDragSpace((int) DimenUtil.dpToPx(context, 30)).setOnSelectedRangeChangedListener(trimmerListener).show();
            }
        }, 100);
    }

    /**
     * 자르기 구간 탐색, 결정 Listener
     */
    private VideoTrimmerView.OnSelectedRangeChangedListener trimmerListener = new VideoTrimmerView.OnSelectedRangeChangedListener() {
        @Override
        public void onSelectRangeStart() {
            // Playback pauses while the user drags the range, and prePosition is reset so the
            // fragment does not resume from a stale position.
            decoFragment.prePosition = 0;
            decoFragment.exoPlayer.pause();
            if (decoFragment.soundPlayer != null)
                decoFragment.soundPlayer.pause();
        }

        @Override
        public void onDragSeekBarEnd() {
            decoFragment.playerWhenReady(true);
        }

        @Override
        public void onSeekRange(float seekRange) {

            // ExoPlayer reports a negative duration until the media is prepared, and seeking
            // before then is skipped.
            if (decoFragment.exoPlayer.getDuration() < 0)
                return;

            // seekRange scales the trimmed length from sMillis, and the result is clamped into
            // [sMillis, eMillis]. Example: with sMillis 2000 and eMillis 12000, a range of 0.5
            // gives 7000, and 0.1 gives 3000.
            float fixedPosition = sMillis + (eMillis - sMillis) * seekRange;
            if (fixedPosition < sMillis)
                fixedPosition = sMillis;

            if (fixedPosition > eMillis)
                fixedPosition = eMillis;

            // Keeps the timer seek bar in step with playback, using the same millisecond position
            // as the video.
            timerSeekBar.setProgress((int) fixedPosition);

            decoFragment.exoPlayer.seekTo((long) fixedPosition);
            if (decoFragment.soundPlayer != null) {
                // The separate sound track starts at the trim start, so its position is relative:
                // 7000 ms in the video with sMillis 2000 seeks the sound to 5000 ms, and anything
                // below zero is clamped to 0.
                long audioPosition = (long) (fixedPosition - sMillis);
                decoFragment.soundPlayer.seekTo(audioPosition >= 0 ? audioPosition : 0);
                String pos = "audioPosition : " + audioPosition;
            }

            String fixed = "fixPosition : " + fixedPosition;
        }

        @Override
        public void onSelectRange(long startMillis, long endMillis) {

            // Only the first range report is trusted as the full length, on the assumption that
            // the trimmer first reports its whole clip.
            if (!durationFlag) {
                duration = endMillis;
                durationFlag = true;
            }

            showDuration(startMillis, endMillis);
        }

        // 최종 선택 구간 완료 후
        @Override
        public void onSelectRangeEnd(long startMillis, long endMillis) {
            // These become the bounds used by onSeekRange, the timer panel and timer thumbnails.
            sMillis = startMillis;
            eMillis = endMillis;

            showDuration(sMillis, eMillis);

            decoFragment.playerWhenReady(true);

            // A selection under 4 seconds (for example 2000 to 5500, 3500 ms) makes the fragment
            // hide that button; 4 seconds or more shows it.
            if (eMillis - sMillis < 4*1000) {
                decoFragment.visibleVColorRingBtn(false);
            } else {
                decoFragment.visibleVColorRingBtn(true);
            }

            // Within 25 ms of both ends counts as untrimmed: with a 30000 ms clip, a selection of
            // 10 to 29990 sets trim off, while 500 to 29990 sets it on.
            if (sMillis < 25 && duration - eMillis < 25)
                EncodingOption.getInstance().setTrim(false);
            else
                EncodingOption.getInstance().setTrim(true);

            // If the playhead now sits before the new start it is moved to sMillis, and the sound
            // track goes back to its own start.
            if (decoFragment.exoPlayer.getCurrentPosition() < sMillis) {
                decoFragment.exoPlayer.seekTo(sMillis);

                if (decoFragment.soundPlayer != null)
                    decoFragment.soundPlayer.seekTo(0);
            }
            resetStickerTime();
        }        
    };

    private boolean didTrimChange() {
        // True when the trim differs from the window the timer thumbnails were last built for.
        return this.sMillis != lastStartTime || this.eMillis != lastEndTime;
    }

    /**
     * 2 depth 필터 레이아웃 설정
     */
    private void depthTwoFilterInit() {
        filterFilterRcv = view.findViewById(R.id.decoration_filter_filter_rcv);
        filterLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new DecorationFilterAdapter(this.context);

        filterFilterRcv.setLayoutManager(filterLayoutManager);
        filterFilterRcv.setAdapter(filterAdapter);
        filterFilterRcv.addItemDecoration(new ItemOffsetDecoration(10));

        // Turning off change animations stops a selection refresh from cross-fading the item.
        RecyclerView.ItemAnimator animator = filterFilterRcv.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Filter, frame and effect lists come from data the network helper already holds; nothing
        // is fetched here, and an empty list just leaves the strip empty.
        filterData = DecorationNetworkHelper.INSTANCE.getFilterDataList();
        filterAdapter.addItemAll(filterData);

        filterAdapter.setFilterClickListener(new DecorationFilterAdapter.FilterClickListener() {
            @Override
            public void onClick(@NotNull String value, @Nullable String name, int pos) {
                decoFragment.setFilter(value, name);
            }
        });

        filterFrameRcv = view.findViewById(R.id.decoration_filter_frame_rcv);
        // Frames are shown as a vertical grid with 5 per line.
        filterGridLayoutManager = new GridLayoutManager(this.context, 5, RecyclerView.VERTICAL, false);
        filterFrameAdapter = new DecorationFrameAdapter(this.context);

        filterFrameRcv.setLayoutManager(filterGridLayoutManager);
        filterFrameRcv.setAdapter(filterFrameAdapter);
        filterFrameRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(this.context, 10)));

        List<DecorationFrame> data = DecorationNetworkHelper.INSTANCE.getDecorationFrameList();

        filterFrameAdapter.addItemAll(data);
        filterFrameAdapter.setFrameClickListener(new DecorationFrameAdapter.FrameClickListener() {
            @Override
            public void onClick(@NotNull DecorationFrame decorationFrame, int position, boolean selected) {
                // Selecting a frame applies its images and records its title on the fragment;
                // deselecting clears the frame without touching the stored title.
                if (selected) {
                    decoFragment.setFrame(decorationFrame.imageList);
                    decoFragment.frameName = decorationFrame.title;
                } else {
                    decoFragment.clearFrame();
                }
            }
        });

        filterEffectRcv = view.findViewById(R.id.decoration_filter_effect_rcv);
        effectAdapter = new DecorationEffectAdapter(this.context);
        effectLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);

        filterEffectRcv.setLayoutManager(effectLayoutManager);
        filterEffectRcv.setAdapter(effectAdapter);
        filterEffectRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(this.context, 10)));

        effectAdapter.addItemAll(DecorationNetworkHelper.INSTANCE.getEffectList());

        effectAdapter.setEffectClickListener(new DecorationEffectAdapter.EffectClickListener() {
            @Override
            public void onClick(@NotNull String videoUrl, @NotNull String sampleImg, int pos, boolean selected) {
                // Keeps the encoder's effect flag matching whether an effect video is set on the
                // fragment.
                if (selected) {
                    decoFragment.setEffectVideo(videoUrl);
                    EncodingOption.getInstance().setEffect(true);
                } else {
                    decoFragment.setEffectVideo(null);
                    EncodingOption.getInstance().setEffect(false);
                }
            }
        });
    }

    /**
     * 2 depth 스티커 레이아웃 설정
     */
    private void depthTwoStickerInit() {
        int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        // Reads the theme's list divider and insets it 11 dp at top and bottom so category
        // dividers are shorter than the row; the TypedArray is recycled once the drawable is
        // taken.
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        Drawable divider = ta.getDrawable(0);
        int inset = DimenUtil.dpToPx(context, 11);
        InsetDrawable insetDivider = new InsetDrawable(divider, 0, inset, 0, inset);
        ta.recycle();

        DividerItemDecoration decoration = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        decoration.setDrawable(insetDivider);

        stickerRcv = view.findViewById(R.id.decoration_sticker_rcv);
        stickerTitleRcv = view.findViewById(R.id.decoration_sticker_category_rcv);
        stickerLinearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);

        // 카테고리 제목 리스트 받아오기
        stickerTitleAdapter = new DecorationStickerTitleAdapter(DecorationNetworkHelper.INSTANCE.getStickerTitleList());

        stickerTitleRcv.setLayoutManager(stickerLinearLayoutManager);
        stickerTitleRcv.addItemDecoration(decoration);
        stickerTitleRcv.setAdapter(stickerTitleAdapter);

        stickerTitleAdapter.setStickerTitleClickListener(new DecorationStickerTitleAdapter.StickerTitleClickListener() {
            @Override
            public void onClick(int pos) {
                // Tapping a category resubmits only that category's stickers, wrapped in a new
                // ArrayList.
                stickerAdapter.submitList(new ArrayList<>(getStickerList(stickerTitleAdapter.getCurrentName())));
            }
        });

        // A vertical grid with STICKER_ROW (5) stickers per line.
        stickerGridLayoutManager = new GridLayoutManager(this.context, STICKER_ROW, RecyclerView.VERTICAL, false);
        stickerAdapter = new DecorationStickerAdapter(this.decoFragment);

        stickerRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(this.context, 10)));
        stickerRcv.setLayoutManager(stickerGridLayoutManager);
        stickerRcv.setAdapter(stickerAdapter);

        stickerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // When a submitted list adds or removes items, for example on a category change,
                // the grid jumps back to its first item.
                stickerRcv.scrollToPosition(0);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);

            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                stickerRcv.scrollToPosition(0);
            }
        });

        // Shows the first category's stickers at start-up; with no categories the grid stays
        // empty.
        if (DecorationNetworkHelper.INSTANCE.getStickerTitleList().size() != 0) {
            stickerAdapter.submitList(getStickerList(DecorationNetworkHelper.INSTANCE.getStickerTitleList().get(0)));
        }

        stickerAdapter.setStickerClickListener(new DecorationStickerAdapter.StickerClickListener() {
            @Override
            public void onClick(@NotNull FileSet fileSet, int pos) {

                // Tapping a selected sticker only clears its selection in the shared list and
                // refreshes the grid; the sticker already placed on the video is not removed here.
                if (fileSet.isSelected()) {
                    StickerManager.getInstance().setCreate(false);
                    modifyRawList(fileSet.getId(), false);
                    stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
                    stickerAdapter.notifyItemChanged(pos);
                } else {
                    // New stickers are refused once StickerManager reports the image limit, and
                    // while another sticker is still loading.
                    if (StickerManager.getInstance().isImageLimit()) {
                        showToast(GlobalTextHelper.getInstance().getText("toast_sticker_limit"));
                        return;
                    }
                    if (stickerReady) return;
                    stickerReady = true;

                    // Uses the URL of the first file whose format is exactly DEFAULT; the set must
                    // contain one, as get(0) on an empty result throws.
                    String imgUrl = fileSet.getFileList().stream()
                            .filter(fileSetItem -> fileSetItem.getFormat().equals("DEFAULT"))
                            .collect(Collectors.toList())
                            .get(0).getUrl();

                    // Only URLs containing .png or .gif are accepted; an empty URL or any other
                    // type shows the error toast and releases the loading guard.
                    boolean isGif = imgUrl.contains(".gif");

                    if (TextUtils.isEmpty(imgUrl)) {
                        showToast(GlobalTextHelper.getInstance().getText("decoration_sticker_error"));
                        stickerReady = false;
                        return;
                    } else if (!imgUrl.contains(".png") && !imgUrl.contains(".gif")) {
                        showToast(GlobalTextHelper.getInstance().getText("decoration_sticker_error"));
                        stickerReady = false;
                        return;
                    }

                    // Marks the sticker selected before loading so the grid shows it at once; both
                    // load-failure callbacks undo this.
                    modifyRawList(fileSet.getId(), true);
                    stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
                    stickerAdapter.notifyItemChanged(pos);

                    // The name is recorded once the image has loaded.
                    if (isGif) {
                        Glide.with(context).asGif().load(imgUrl).into(new CustomTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                                gifDrawable = resource;
                                EncodingOption.getInstance().addStickerName(fileSet.getTitle());
                                // A loop count of 1000 keeps the GIF playing through any realistic
                                // edit session.
                                gifDrawable.setLoopCount(1000);
                                gifDrawable.start();
                                // GifDrawable advances frames through its callback; each call
                                // redraws the whole sticker view so the animated sticker keeps
                                // moving.
                                gifDrawable.setCallback(new Drawable.Callback() {
                                    @Override
                                    public void invalidateDrawable(@NonNull Drawable who) {
                                        decoFragment.stickerView.invalidate();
                                    }

                                    @Override
                                    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                                        decoFragment.stickerView.invalidate();
                                    }

                                    @Override
                                    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                                        decoFragment.stickerView.invalidate();
                                    }
                                });

                                // The sticker is added only after the image is loaded, so a failed
                                // load leaves nothing on screen.
                                sticker = new DrawableSticker(gifDrawable);
                                sticker.setGif(true);
                                decoFragment.stickerView.addSticker(sticker);
                                StickerManager.getInstance().setCreate(false);
                                stickerAdapter.notifyItemChanged(pos);
                                stickerReady = false;

                                // GIF 원본 데이터를 캐시 폴더에 저장
                                ByteBuffer b = resource.getBuffer();
                                try {
                                    File outFile = new File(context.getCacheDir().getAbsolutePath(), sticker.stickerInfo.getFileName());
                                    FileOutputStream out = new FileOutputStream(outFile);
                                    // duplicate().clear() reads the whole buffer from index 0
                                    // through a copy, so the loaded drawable's own buffer position
                                    // is left untouched.
                                    byte[] buffer = new byte[b.capacity()];
                                    ((ByteBuffer) b.duplicate().clear()).get(buffer);

                                    out.write(buffer, 0, buffer.length);
                                    out.close();

                                    // After writing, the file is handed to the media scanner;
                                    // failure to write is only logged and the sticker stays on
                                    // screen.
                                    MediaScannerConnection.scanFile(context, new String[]{outFile.getAbsolutePath()}, null, null);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                stickerReady = false;
                                // On failure the selection set before loading is cleared and the
                                // grid refreshed, so the sticker can be tapped again.
                                modifyRawList(fileSet.getId(), false);
                                stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
                                stickerAdapter.notifyItemChanged(pos);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Releasing the guard here too means a cancelled load cannot leave
                                // further sticker taps blocked.
                                stickerReady = false;
                            }
                        });
                    } else {
                        Glide.with(context).asDrawable().load(imgUrl).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // Still images follow the same path as GIFs, without the animation
                                // callback or the cached copy.
                                sticker = new DrawableSticker(resource);
                                EncodingOption.getInstance().addStickerName(fileSet.getTitle());
                                sticker.setGif(false);
                                decoFragment.stickerView.addSticker(sticker);
                                StickerManager.getInstance().setCreate(false);
                                stickerAdapter.notifyItemChanged(pos);
                                stickerReady = false;
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                stickerReady = false;
                                modifyRawList(fileSet.getId(), false);
                                stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
                                stickerAdapter.notifyItemChanged(pos);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                stickerReady = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 2 depth 텍스트 관련 레이아웃 및 RecyclerView 설정
     * <p>
     * TODO 텍스트 입력 관련 GIF 애니메이션 추가
     */
    private void depthTwoTextInit() {
        inputText = view.findViewById(R.id.decoration_input_et);

        textStyleLayout = view.findViewById(R.id.decoration_text_style_layout);
        textFrameRcv = view.findViewById(R.id.decoration_text_frame_rcv);
        textStyleRcv = view.findViewById(R.id.decoration_text_style_rcv);
        textColorRcv = view.findViewById(R.id.decoration_text_color_rcv);

        inputText.setHint(GlobalTextHelper.getInstance().getText("decoration_text_hint"));

        inputText.setOnFocusChangeListener(new DecorationUIControllerTextFocusListener(this));

        inputText.setOnBackPressListener(new DecorationUIControllerBackPressListener(this));

        // Two horizontal lines of colour swatches, filled from the colour resource array in its
        // given order.
        textColorLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
        textColorAdapter = new DecorationColorAdapter(context);

        String[] list = context.getResources().getStringArray(R.array.color_array);
        for (int i = 0; i < list.length; i++) {
            textColorSampleData.add(new TextColorData(list[i]));
        }

        textColorRcv.setLayoutManager(textColorLayoutManager);
        textColorRcv.setAdapter(textColorAdapter);
        textColorRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(context, 5)));

        textColorAdapter.addItemAll(textColorSampleData);

        RecyclerView.ItemAnimator animator = textColorRcv.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        textColorAdapter.setColorClickListener(new DecorationColorAdapter.ColorClickListener() {
            @Override
            public void onColorClick(@NotNull TextColorData data, int pos) {
                selectedColor = data.getColorCode();

                decoFragment.setTextColor(data.getColorCode());
            }
        });

        textStyleLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        textStyleAdapter = new DecorationStyleAdapter(context);

        // A locale of exactly KO uses the Korean style list; every other locale uses the English
        // list.
        String locale = LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance());
        switch (locale) {
            case "KO":
                for (int i = 0; i < DecorationNetworkHelper.INSTANCE.getTextStyleList().size(); i++) {
                    textStyleSampleData.add(new TextStyleData(DecorationNetworkHelper.INSTANCE.getTextStyleList().get(i), false));
                }
                break;
            default:
                for (int i = 0; i < DecorationNetworkHelper.INSTANCE.getTextStyleListEN().size(); i++) {
                    textStyleSampleData.add(new TextStyleData(DecorationNetworkHelper.INSTANCE.getTextStyleListEN().get(i), false));
                }
                break;
        }

        textStyleRcv.setLayoutManager(textStyleLayoutManager);
        textStyleRcv.setAdapter(textStyleAdapter);
        textStyleRcv.addItemDecoration(new ItemOffsetDecoration(10));

        animator = textStyleRcv.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        textStyleAdapter.addItemAll(textStyleSampleData);
        textStyleAdapter.setTextStyleClickListener(new DecorationUIControllerTextStyleClickListener(this));
    }

    final void onInputTextFocusChange(View view, boolean isFocus) {
        // Losing focus hides the keyboard, which the global layout listener then sees and treats
        // as finishing the edit.
        if (!isFocus) {
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(SSOInterface.getContext(), inputText);
        }
    }

    final void resetEditUp() {
        decoFragment.isEditUp = false;
    }

    final void onInputTextBackPress() {
        // Marks the edit as closing, moves focus to the root view so the input gives it up, and
        // runs a follow-up task 50 ms later.
        decoFragment.isEditUp = true;
        view.requestFocus();
        new Handler().postDelayed(new DecorationUIControllerTextInitRunnable(this), 50);
    }

    final void onTextStyleClick(@NotNull TextStyleData data, int pos) {
        inputText.setVisibility(View.VISIBLE);
        // Passes the last picked colour so switching style keeps the colour; the input is made
        // visible for the fragment to work with.
        decoFragment.setTextStyle(selectedColor, pos, inputText);
    }

    /**
     * 2 depth 타이머 레이아웃 초기화 함수
     * <p>
     * TODO : 스티커 선택 시 분기하여 오픈되도록 하는 함수 필요
     */
    private void depthTwoTimerInit() {
        timerViewParent = view.findViewById(R.id.decoration_timer_parent);
        timerView = view.findViewById(R.id.decoration_timer);
        timerBar = view.findViewById(R.id.decoration_timer_bar);
        timerTitle = view.findViewById(R.id.decoration_timer_title);
        timerStartTimeText = view.findViewById(R.id.decoration_timer_start_time);
        timerEndTimeText = view.findViewById(R.id.decoration_timer_end_time);
        // Resets the thumbnail flag so the first timer panel always builds frames.
        timerVideoFrameInit = false;

        timerApplyBtn = view.findViewById(R.id.decoration_timer_apply);
        timerSeekBar = view.findViewById(R.id.decoration_timer_seek_bar);

        timerTitle.setText(GlobalTextHelper.getInstance().getText("deco_time_setting"));
    }

    /**
     * depth 전환 함수
     */
    public void backToDepth1() {

        // Restores the keyboard-height layout that every submenu exit expects.
        setTextLayoutParams(true);

        // Leaving the timer panel without applying puts back the times saved when it opened,
        // undoing changes onStopTrackingTouch wrote.
        if (depth2State == 5 && selectedSticker != null) {
            selectedSticker.stickerInfo.setStartTime(preStartTime);
            selectedSticker.stickerInfo.setEndTime(preEndTime);
            selectedSticker = null;
        }

        // A timer opened from a menu returns to that menu: with depthLink [2, 5] the list is
        // cleared and the sticker menu (2) is reopened.
        if (depthLink.size() > 1) {
            if ((int) depthLink.getLast() == 5) {
                int selectedDepth = (int) depthLink.getFirst();
                depthLink.clear();
                depthOneSelect(selectedDepth);
                return;
            }
        }

        // Otherwise all history is dropped and the main button row with the trim panel is shown.
        depthLink.clear();
        depth2State = DEPTH_1;
        depthOneVisible(DEPTH_1);
        depthTwoVisible(DEPTH_1);
        depth2Layout.setVisibility(View.VISIBLE);

        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context, inputText);
    }

    /**
     * 시간만큼 입력된 시간으로 스티커 시작 및 종료 세팅
     */
    private void setStickerTime(double startD, double endD) {
        // Times are in seconds from the trim start, written straight into the sticker being timed.
        selectedSticker.stickerInfo.setStartTime(startD);
        selectedSticker.stickerInfo.setEndTime(endD);
    }

    private void resetStickerTime() {
    }
    // endregion

    // region 텍스트 관련

    /**
     * 텍스트 입력 완료 처리 -> 텍스트 입력으로 스티커 생성 메소드 추가
     */
    private void textEditComplete() {
        // Hides the input and restores the fragment's normal back handling before deciding what to
        // do with the text.
        inputText.setVisibility(View.GONE);
        decoFragment.initBackButtonEvent(view);

        // Blank or whitespace-only input puts back rawText and adds nothing; any other text
        // becomes a text sticker as typed, untrimmed.
        if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
            inputText.setText(rawText);
        } else {
            decoFragment.addTextSticker(inputText.getText().toString(), inputText);
        }
    }
    // endregion

    // region 타이머 레이아웃

    /**
     * 타이머 버튼 클릭 시 터지는 요놈
     *
     * @param selectSticker 선택된 스티커 객체
     */
    public void onTimerClick(Sticker selectSticker) {
        // Appended to the tail so backToDepth1 can see the timer at getLast and the opening menu
        // at getFirst.
        depthLink.add(5);
        timerSeekBar.setEnabled(false);

        selectedSticker = selectSticker;

        // Saved so that leaving through backToDepth1 can undo changes made while dragging.
        preStartTime = selectedSticker.stickerInfo.getStartTime();
        preEndTime = selectedSticker.stickerInfo.getEndTime();

        // The range bar works in percent of the trimmed clip, 0 to 100.
        timerBar.setRange(0, 100);
        // trimLength is in milliseconds and totalVideoLength in seconds: a trim of 2000 to 12000
        // gives 10000 ms and 10.0 s.
        long trimLength = eMillis - sMillis;
        double totalVideoLength = (eMillis - sMillis) / 1000.0;

        double startTime;
        double endTime;

        // A start time of -1 means the sticker shows for the whole clip, so the bar spans 0 to
        // 100.
        if (selectedSticker.stickerInfo.getStartTime() == -1) {
            timerBar.setProgress(0, 100);
            startTime = 0;
            endTime = totalVideoLength;
        } else {
            startTime = selectedSticker.stickerInfo.getStartTime();
            endTime = selectedSticker.stickerInfo.getEndTime();

            // Stored seconds become percentages: 3 s to 7 s in a 10 s trim gives 30 and 70; an
            // error from the bar is only logged.
            float startRatio = (float) (startTime / totalVideoLength * 100.0);
            float endRatio = (float) (endTime / totalVideoLength * 100.0);

            try {
                timerBar.setProgress(startRatio, endRatio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shown as whole seconds after a fixed 00: prefix, so 7.8 s reads 00:07.
        timerStartTimeText.setText(String.format("00:%02d", (int) startTime));
        timerEndTimeText.setText(String.format("00:%02d", (int) endTime));

        timerBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Labels follow the thumbs live: at 25% of a 10 s trim the left label reads 00:02.
                timerStartTimeText.setText(String.format("00:%02d", (int) (leftValue * totalVideoLength / 100d)));
                timerEndTimeText.setText(String.format("00:%02d", (int) (rightValue * totalVideoLength / 100d)));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Only the end of a drag writes new times to the sticker: 25% and 80% of 10 s
                // store 2.5 s and 8.0 s.
                double left = totalVideoLength * timerBar.getLeftSeekBar().getProgress() / 100d;
                double right = totalVideoLength * timerBar.getRightSeekBar().getProgress() / 100d;

                setStickerTime(left, right);
            }
        });

        // Shows the timer panel (5) in both rows, then builds thumbnails only if needed.
        depthOneVisible(5);
        depthTwoVisible(5);

        timerVideoFrameInit();

        // The apply listener is given the trim values computed above, so it keeps the lengths that
        // were current when the panel opened.
        timerApplyBtn.setOnClickListener(new DecorationUIControllerTimerClickListener(this, totalVideoLength, trimLength, selectSticker));
    }

    final void onTimerApplyClick(double totalVideoLength, long trimLength, Sticker selectSticker, View view) {
        // percent × seconds × 10 gives milliseconds, truncated to tens before × 10: 0.5% of 10 s
        // is 5, so left is 50 ms.
        long left = (long) (timerBar.getLeftSeekBar().getProgress() * totalVideoLength) * 10;
        long right = (long) (totalVideoLength * timerBar.getRightSeekBar().getProgress()) * 10;

        String leftLog = "left : " + left;
        // Gap between the right thumb and the trim end: at 99.5% of 10 s, right is 9950 and remain
        // is 10000 − 9950 = 50 ms.
        long remain = trimLength - right;
        String rightLog = "right : " + remain;

        // 선택 구간이 영상 전체와 거의 같으면 전체 재생으로 설정
        if (left < 80 && remain < 80) {
            // Both gaps under 80 ms, as in the 50 ms example, reset the sticker to show for the
            // whole clip (-1, 0); otherwise the times from the last drag stay.
            selectSticker.stickerInfo.setStartTime(-1);
            selectSticker.stickerInfo.setEndTime(0);
        }

        // Returns straight to the main row, skipping the opening menu that backToDepth1 would
        // reopen.
        depthLink.clear();
        depthOneVisible(DEPTH_1);
        depthTwoVisible(DEPTH_1);
        depth2Layout.setVisibility(View.VISIBLE);

        // A separate one-off toast with a custom layout, independent of the reused toast in
        // showToast.
        Toast toast = new Toast(context);
        toast.setView(LayoutInflater.from(context).inflate(R.layout.decoration_sticker_check_toast, null));
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        // Cleared so a later backToDepth1 has no saved times to restore onto this sticker.
        selectedSticker = null;
    }
    // endregion

    // region duration test
    private void showDuration(long start, long end) {
        // Shows only the selected length, not the bounds.
        cutTime.setText(timeConverter(end - start));
    }

    private String timeConverter(long value) {
        // Whole seconds only, truncated: 12345 ms gives 00:12.
        return String.format("00:%02d", (value / 1000));
    }
    // endregion

    // region 유틸 함수

    /**
     * 소프트 메뉴(내비게이션 바) 높이
     *
     * @return 소프트 메뉴 높이 return
     */
    private int getSoftMenuHeight() {
        Resources resources = context.getResources();
        // Reads the platform dimension by name; 0 comes back when the resource does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    /**
     * 소프트 메뉴 존재 여부 (메뉴 키, 뒤로 가기 키가 모두 없는 기기)
     *
     * @return 소프트 메뉴 보이는 유무
     */
    private boolean hasSoftMenu() {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasExit = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Treated as having an on-screen navigation bar only when the device reports neither a
        // permanent menu key nor a hardware back key.
        return (!hasMenuKey && !hasExit);
    }

    /**
     * 토스트를 재사용하여 메시지 표시
     *
     * @param msg 표시할 메시지
     */
    final void showToast(final String msg) {
        // One Toast is created and then reused, so a new message replaces the one on screen
        // instead of queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }

    /**
     * @param trim true면 브러시, false면 지우개 설정
     */
    private void setBrushSetting(boolean trim) {
        // Brush mode applies the saved colour and brush width; eraser mode applies the separate
        // eraser width and leaves the colour as it was.
        if (trim) {
            drawLayout.setColor(currentColor);
            drawLayout.setBrushSize(currentBrushWidth);
            drawLayout.setErase(false);
        } else {
            drawLayout.setBrushSize(currentEraserWidth);
            drawLayout.setErase(true);
        }
    }

    /**
     * 받아온 FileSets에 입력된 TargetId가 일치하는 Data의 selected를 변경
     *
     */
    public void modifyRawList(String targetId, boolean isSelected) {
        // Changes the matching item in the helper's shared list in place and stops at the first
        // match, so later duplicates of that id keep their state.
        for (FileSet fileSet : DecorationNetworkHelper.INSTANCE.getStickerDataList()) {
            if (fileSet.getId().equals(targetId)) {
                fileSet.getFileList().get(0).getUrl();
                fileSet.setSelected(isSelected);
                break;
            }
        }
    }

    /**
     * 지정한 카테고리와 DataHelper의 스티커 리스트를 바인딩
     *
     * @param category 원하는 카테고리의 이름
     * @return 필터링 된 결과 리스트 return
     */
    public List<FileSet> getStickerList(String category) {
        // Builds a new list from the helper's shared items through two predicate objects, the
        // second created with the category, so adapters get filtered copies of the same FileSet
        // objects.
        return (List<FileSet>) DecorationNetworkHelper.INSTANCE.getStickerDataList().stream()
                .filter(DecorationUIControllerStickerListPredicate19.INSTANCE)
                .filter(new DecorationUIControllerStickerNamePredicate20(category))
                .collect(Collectors.toList());
    }

    static boolean hasCategoryName(FileSet data) {
        // True when the item has a category name at all.
        return Objects.nonNull(data.getCategoryName());
    }

    static boolean isInCategory(String category, FileSet data) {
        // Calls equals on the item's name, so the item needs a non-null name, which
        // hasCategoryName checks.
        return data.getCategoryName().equals(category);
    }

    private void timerVideoFrameInit() {

        // Rebuilds only on first use or after the trim changed since the last build.
        if (timerVideoFrameInit && !didTrimChange()) {
            return;
        }

        // One sample per seventh of the trim: 0 to 14000 ms gives a 2000 ms step and times 0,
        // 2000, … 12000.
        long calSec = (eMillis - sMillis) / 7;
        List<Long> dataList = new ArrayList<>();

        // The size check bounds the list at 7; with a trim under 7 ms the step is 0 and sMillis is
        // added seven times before the break.
        for (long i = sMillis; i < eMillis; i += calSec) {
            dataList.add(i);
            if (dataList.size() == 7)
                break;
        }

        // Posted to the parent so its width is measured by the time the runnable runs.
        timerViewParent.post(new DecorationUIControllerTimerFrameRunnable(this, dataList));

        // Remembers which trim these frames were built for, used by didTrimChange next time.
        lastStartTime = sMillis;
        lastEndTime = eMillis;
    }

    final void initTimerViewAdapter(List<Long> dataList) {
        // Seven equal slots across the parent: a 700 px parent gives 100 px thumbnails.
        int itemSize = timerViewParent.getMeasuredWidth() / 7;

        timerView.initAdapter(decoFragment.getUserContentFile(), dataList, itemSize);

        // A zero width means layout was not ready, so the flag stays false and the next timer
        // opening tries again.
        if (itemSize > 0)
            timerVideoFrameInit = true;
    }

    public void setDefaultTextStyle() {
        // Clears the shared text options and resets both text lists and the align tab to state 0.
        TextStickerOption.getInstance().clearAll();
        textStyleAdapter.setDefault();
        textColorAdapter.setDefault();
        textAlignTab.setState(0);
    }

    private void setTextLayoutParams(boolean isKeyboardShow) {

        // With the keyboard up, the lower panel is 222.5 dp with 40 dp bottom padding and the 40
        // dp menu row is pinned to the parent bottom, where the layout listener's margin lifts it
        // above the keyboard.
        if (isKeyboardShow) {
            ConstraintLayout.LayoutParams depth2Params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimenUtil.dpToPx(context, 222.5f));
            depth2Params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            depth2Layout.setPadding(0, 0, 0, (int) DimenUtil.dpToPx(context, 40));
            depth2Layout.setLayoutParams(depth2Params);

            ConstraintLayout.LayoutParams depth1Params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimenUtil.dpToPx(context, 40));
            depth1Params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            depth1Layout.setLayoutParams(depth1Params);
        } else {
            // Without the keyboard, the lower panel is 262.5 dp with no padding, and the menu row
            // sits directly above it, stretched between the parent's start and end.
            ConstraintLayout.LayoutParams depth2Params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimenUtil.dpToPx(context, 262.5f));
            depth2Params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            depth2Layout.setPadding(0, 0, 0, 0);
            depth2Layout.setLayoutParams(depth2Params);

            ConstraintLayout.LayoutParams depth1Params = new ConstraintLayout.LayoutParams(0, (int) DimenUtil.dpToPx(context, 40));
            depth1Params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            depth1Params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            depth1Params.bottomToTop = R.id.decoration_ui_depth2_layout;
            depth1Layout.setLayoutParams(depth1Params);
        }
    }
    // endregion
}
