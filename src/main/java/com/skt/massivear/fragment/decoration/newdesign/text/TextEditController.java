/*
 * Drives the text editor used to create a new text sticker or edit an existing one.
 * setTextStickerInfo resets the editor, loads either a fresh TextStickerInfo or the given one into
 * the shared stickerInfo, and rebuilds the color and font pickers and the button listeners. Color,
 * font, alignment and style choices are written into stickerInfo and mirrored on the
 * StickerEditText preview. A global-layout listener added by init watches the soft keyboard: when
 * it opens, the editor is shown and faded in; when it closes during a session, completion is
 * triggered. Completing passes stickerInfo to StickerViewManager, or removes the sticker for blank
 * text, and hide hands control back to the fragment.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.main.StickerViewManager;
import com.skt.massivear.fragment.decoration.newdesign.sticker.TextStickerView;
import com.skt.massivear.sticker.TextSticker;
import com.skt.massivear.sticker.TextStickerInfo;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.OnSingleClickListener;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class TextEditController {
    /**
     * Type selectors passed to checkSelectedPosition, toggleSelectPosition and scrollToCenter; any
     * value other than COLOR_TYPE is handled as font by toggleSelectPosition.
     */
    private static final int FONT_TYPE = 1;
    private static final int COLOR_TYPE = 0;
    /**
     * Side margin in dp for the edit text when it is aligned left or right, and on both sides for
     * the center case of the align button.
     */
    private static final int EDIT_TEXT_MARGIN = 30;

    private NewDecorationFragment fragment;
    /**
     * Bound in initLayout, so it is null until init has run; every other method that touches the
     * preview depends on that order.
     */
    public StickerEditText inputTextEt;
    private int keypadBaseHeight = 0;
    private boolean isKeyBoardShowing = false;
    /**
     * create and exit guard against running completion or hide twice in one session; setClearData
     * resets both (and isShown) when a new session starts.
     */
    private boolean isShown, create;
    /**
     * True when an existing sticker is being edited; initData sets it from whether stickerInfo was
     * null, and hide and the complete button branch on it.
     */
    private boolean updateMode = false;
    private boolean exit = false;

    private TextStickerInfo stickerInfo;
    private View view;
    /**
     * 0 = left, 1 = center, 2 = right; the align button cycles it and copies it into stickerInfo.
     */
    private int alignState = 1;
    /**
     * 0 = plain, 1 = italic with black shadow, 2 = stroke, 3 = rounded background, 4 = colored
     * shadow; the style button cycles it.
     */
    private int styleState = 0;
    /**
     * Indexes of the selected color and font; colorPosition also indexes the parallel stroke,
     * background and shadow color lists.
     */
    private int colorPosition, fontPosition;
    /**
     * Item views from the last click, used by scrollToCenter to measure the item width when the
     * adapter reports a change.
     */
    private View colorItemView, fontItemView;

    private FrameLayout blankLayout;
    private ConstraintLayout menuLayout;
    private ConstraintLayout contentsLayout;

    private ImageView alignIv;
    private ImageView styleIv;
    private TextView cancelTv, completeTv;
    private RecyclerView colorRcv;
    private RecyclerView fontRcv;
    private TextEditColorAdapter colorAdapter;
    private TextEditFontAdapter fontAdapter;
    private LinearLayoutManager colorLayoutManager, fontLayoutManager;
    private List<TextEditColorItem> colorList = new ArrayList<>();
    /**
     * Parallel to colorList by index: the entry at a color's position gives the stroke, background
     * or shadow color used with it.
     */
    private List<String> bgColorList = new ArrayList<>(), strokeColorList = new ArrayList<>(), shadowColorList = new ArrayList<>();
    private List<TextEditFontItem> fontList;

    private boolean keyboardCalculateComplete;
    private Context context;

    public TextEditController(NewDecorationFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        this.context = fragment.getContext();
        // Holds the fragment's own list object, so the selection changes toggleSelectPosition
        // writes into it are visible to the fragment too.
        this.fontList = fragment.fontList;
    }

    /**
     * Dims a button to 40% opacity while pressed and restores it on release or cancel; it returns
     * false so the click listeners set in initListener still receive the event.
     */
    private View.OnTouchListener touchDimListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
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

    //-------------------------------------------------------------------------- DEFAULT

    public void init() {
        // Views are bound first because initNotch's callback and initBackButtonEvent both use
        // views found here.
        initLayout();
        initNotch(menuLayout);
        initBackButtonEvent();

        // The keyboard listener is added only here and removed in hide, so init has to run again
        // before a later session can react to the keyboard.
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    public void initBackButtonEvent() {
        // The root view must be focusable in touch mode and hold focus to receive key events such
        // as Back while the edit text is not focused.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        inputTextEt.setOnKeyListener(new TextEditControllerBackKeyListener0(this));

        view.setOnKeyListener(new TextEditControllerBackKeyListener1(this));
    }

    /**
     * Matches OnKeyListener.onKey. Only the release of Back closes the editor and is consumed; the
     * press and all other keys return false so normal handling, such as typing, continues.
     */
    boolean onTextBackKey(View v1, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * Same rule as onTextBackKey, for key events that reach the root view rather than the edit
     * text.
     */
    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hide();
            return true;
        }
        return false;
    }

    public void initNotch(View view) {
        // Asks the notch library to let the activity draw into the cutout, then requests the
        // cutout geometry asynchronously.
        NotchScreenManager.getInstance().setDisplayInNotch(fragment.getActivity());
        NotchScreenManager.getInstance().getNotchInfo(fragment.getActivity(), new TextEditControllerNotchCallback(this));
    }

    /**
     * Pushes the menu bar below any display cutout, with at least 24dp of top margin in every
     * case.
     */
    void applyNotchMargin(INotchScreen.NotchScreenInfo info) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) menuLayout.getLayoutParams();
        int top = 0;
        if (info.hasNotch) {
            // The bottom of the last reported cutout rectangle wins; with several cutouts their
            // order decides the result.
            for (Rect r : info.notchRects) {
                top = r.bottom;
            }
        }
        // Example: cutout bottom 80px and 24dp = 72px at density 3 gives a margin of 80px; with no
        // notch, top stays 0 and the margin is the 72px floor.
        params.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24), top);
        menuLayout.setLayoutParams(params);
        menuLayout.invalidate();
    }

    public void show() {

    }

    /**
     * Ends the session, whether cancelled or completed, and returns control to the fragment.
     */
    public void hide() {
        // The exit flag makes repeated calls do nothing; cancel, complete, the Back key and the
        // keyboard-closed path can all reach here in one session, and setClearData clears the flag
        // for the next one.
        if (exit) return;

        exit = true;
        if (isKeyBoardShowing)
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(context, inputTextEt);

        // In edit mode the original sticker was made invisible by setTextStickerInfo; this makes
        // it opaque again and clears the manager's edit flag.
        if (updateMode && fragment.stickerView.getMenuSelectedSticker() != null) {
            StickerViewManager.getInstance().isStickerEdit = false;
            fragment.stickerView.getMenuSelectedSticker().setAlpha(255);
        }

        fragment.showButtons();
        fragment.initBackButtonEvent();
        fragment.setDimLayout(false);
        view.setVisibility(View.GONE);
        view.setClickable(false);
        view.setFocusable(false);
        // Stops keyboard tracking so a later keyboard change outside the editor cannot show it or
        // trigger completion.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    //-------------------------------------------------------------------------- INIT

    private void initLayout() {
        menuLayout = view.findViewById(R.id.deco_text_edit_menu_layout);
        contentsLayout = view.findViewById(R.id.deco_text_edit_contents_layout);
        blankLayout = view.findViewById(R.id.deco_text_edit_blank_layout);

        alignIv = view.findViewById(R.id.deco_text_edit_align_iv);
        styleIv = view.findViewById(R.id.deco_text_edit_style_iv);
        cancelTv = view.findViewById(R.id.deco_text_edit_cancel_tv);
        completeTv = view.findViewById(R.id.deco_text_edit_complete_tv);
        inputTextEt = view.findViewById(R.id.deco_text_edit_et);
        colorRcv = view.findViewById(R.id.deco_text_edit_color_rcv);
        fontRcv = view.findViewById(R.id.deco_text_edit_font_rcv);
    }

    /**
     * Builds the color list with the first color selected, loads the parallel style color lists,
     * then either prepares a new sticker or replays an existing sticker's state into the preview.
     */
    private void initData() {
        this.colorList = new ArrayList<>();
        String[] colorArr = context.getResources().getStringArray(R.array.color_array);
        for (int i = 0; i < colorArr.length; i++) {
            if (i == 0) {
                colorList.add(new TextEditColorItem(colorArr[i], true));
            } else {
                colorList.add(new TextEditColorItem(colorArr[i], false));
            }
        }

        // Arrays.asList gives fixed-size lists backed by the resource arrays; they are only read
        // by index afterwards.
        strokeColorList = Arrays.asList(context.getResources().getStringArray(R.array.stroke_color_array));
        bgColorList = Arrays.asList(context.getResources().getStringArray(R.array.background_color_array));
        shadowColorList = Arrays.asList(context.getResources().getStringArray(R.array.shadow_color_array));

        // A null stickerInfo means create mode: setClearData nulls it, and only setTextStickerInfo
        // puts a non-null value back before this runs.
        if (stickerInfo == null) {
            updateMode = false;

            stickerInfo = new TextStickerInfo(context);

            // With an empty font list no font is set and nothing is selected; the preview keeps
            // the default font from setClearData.
            if (fontList.size() > 0) {
                stickerInfo.setFont(fontList.get(0).getFont());

                for (TextEditFontItem item : fontList) {
                    item.setSelected(false);
                }
                fontList.get(0).setSelected(true);
            }
        } else {
            updateMode = true;

            // The sticker's current font and color are located by identity and string equality in
            // the picker lists to find the positions to select.
            List<Typeface> typefaceList = fontList.stream().map(FontItemTypefaceFunction.INSTANCE).collect(Collectors.toList());
            fontPosition = typefaceList.indexOf(stickerInfo.getFont());

            List<String> colorStrList = colorList.stream().map(item -> item.getColor()).collect(Collectors.toList());
            // Colors are compared in lower case, so the entries in color_array must be lower case
            // to match a stored color such as one in upper-case hex.
            colorPosition = colorStrList.indexOf(stickerInfo.getColor().toLowerCase());

            // colorList was just rebuilt with index 0 selected, so the first toggle clears it and
            // the second selects the sticker's color; if that color is index 0 the two toggles
            // leave it selected.
            toggleSelectPosition(0, COLOR_TYPE);
            toggleSelectPosition(colorPosition, COLOR_TYPE);

            if (fontList.size() > 0) {
                for (TextEditFontItem item : fontList) {
                    item.setSelected(false);
                }
                toggleSelectPosition(fontPosition, FONT_TYPE);
            }

            // Text, color, font and cursor are restored; the cursor is placed after the last
            // character so typing continues at the end.
            inputTextEt.setTextColor(Color.parseColor(stickerInfo.getColor()));
            inputTextEt.setText(stickerInfo.getText());
            inputTextEt.setTypeface(stickerInfo.getFont());
            inputTextEt.setSelection(inputTextEt.length());

            styleState = stickerInfo.getStyleState();
            alignState = stickerInfo.getAlignState();

            // Reapplies the saved style on top of the cleared preview; style 0 needs nothing since
            // setClearData already removed every effect.
            switch (styleState) {
                case 0:
                    break;
                case 1:
                    setTextItalic(true);
                    setTextShadow(true);
                    break;
                case 2:
                    setTextStroke(true);
                    break;
                case 3:
                    setTextBackgroundColor(true);
                    break;
                case 4:
                    setTextShadow(shadowColorList.get(colorPosition));
                    break;
            }

            // Fresh constraints, vertically between the parent top and the font list, so alignment
            // constraints from an earlier session do not linger.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToTop = R.id.deco_text_edit_font_rcv;

            switch (alignState) {
                case 0:
                    inputTextEt.setGravity(Gravity.LEFT);
                    alignIv.setImageResource(R.drawable.btn_text_align_l);
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.setMarginStart(DimenUtil.dpToPx(context, EDIT_TEXT_MARGIN));
                    inputTextEt.setLayoutParams(params);
                    break;
                // Center is the fallback for value 1 and any unexpected value; unlike the align
                // button's center case, no side margins are set here.
                default:
                    inputTextEt.setGravity(Gravity.CENTER);
                    alignIv.setImageResource(R.drawable.btn_text_align_c);

                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    inputTextEt.setLayoutParams(params);

                    break;
                case 2:
                    inputTextEt.setGravity(Gravity.RIGHT);
                    alignIv.setImageResource(R.drawable.btn_text_align_r);
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.setMarginEnd(DimenUtil.dpToPx(context, EDIT_TEXT_MARGIN));
                    inputTextEt.setLayoutParams(params);
                    break;
            }
        }
    }

    /**
     * Creates a new adapter for each session; item animations are turned off so selection changes
     * redraw without animation.
     */
    private void initColor() {
        colorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        colorAdapter = new TextEditColorAdapter();

        colorRcv.setItemAnimator(null);
        colorRcv.setLayoutManager(colorLayoutManager);
        colorRcv.setAdapter(colorAdapter);

        // A new list copy is submitted each time, and toggleSelectPosition replaces items with new
        // objects, so the adapter gets a new list and new items rather than the instances it
        // already holds.
        colorAdapter.submitList(new ArrayList<>(colorList));
        colorAdapter.setColorClickListener(new TextEditColorAdapter.ColorClickListener() {
            @Override
            public void onClick(TextEditColorItem colorItem, int position, View itemView) {
                // Reads the old selection before any toggling; clicking the already selected color
                // toggles it twice and leaves it selected.
                int selectedPosition = checkSelectedPosition(COLOR_TYPE);

                stickerInfo.setColor(colorItem.getColor());
                // The style colors come from the parallel lists at the clicked position, so all
                // four lists must be at least as long as the color list.
                stickerInfo.setStrokeColor(strokeColorList.get(position));
                stickerInfo.setBgColor(bgColorList.get(position));
                stickerInfo.setShadowColor(shadowColorList.get(position));

                toggleSelectPosition(selectedPosition, COLOR_TYPE);
                toggleSelectPosition(position, COLOR_TYPE);

                colorAdapter.submitList(new ArrayList<>(colorList));

                colorItemView = itemView;
                colorPosition = position;

                // Only styles whose look depends on the chosen color are redrawn; style 1 uses a
                // fixed black shadow and style 0 has no effect.
                switch (styleState) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        setTextStroke(true);
                        break;
                    case 3:
                        setTextBackgroundColor(true);
                        break;
                    case 4:
                        setTextShadow(shadowColorList.get(colorPosition));
                        break;
                }

                inputTextEt.setHintTextColor(Color.parseColor(colorItem.getColor()));
                inputTextEt.setTextColor(Color.parseColor(colorItem.getColor()));
            }
        });
        // Each submitList that changes items triggers one of these callbacks, and the list then
        // scrolls so the selected color sits in the middle.
        colorAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                scrollToCenter(colorItemView, colorPosition, COLOR_TYPE);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                scrollToCenter(colorItemView, colorPosition, COLOR_TYPE);
            }
        });
    }

    /**
     * Mirrors initColor for the font picker, with the same copy-on-submit and scroll-to-center
     * behavior.
     */
    private void initFont() {
        fontLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        fontAdapter = new TextEditFontAdapter();

        fontRcv.setItemAnimator(null);
        fontRcv.setLayoutManager(fontLayoutManager);
        fontRcv.setAdapter(fontAdapter);

        fontAdapter.submitList(new ArrayList<>(fontList));
        fontAdapter.setFontClickListener(new TextEditFontAdapter.FontClickListener() {
            @Override
            public void onClick(TextEditFontItem fontItem, int position, View itemView) {
                int selectedPosition = checkSelectedPosition(FONT_TYPE);

                stickerInfo.setFont(fontItem.getFont());

                toggleSelectPosition(selectedPosition, FONT_TYPE);
                toggleSelectPosition(position, FONT_TYPE);

                fontAdapter.submitList(new ArrayList<>(fontList));

                fontItemView = itemView;
                // fontPosition is updated before setTextItalic runs, because that method takes its
                // typeface from fontList at fontPosition.
                fontPosition = position;

                // In the italic style the new font must be applied through setTextItalic, since
                // setting the plain typeface would drop the italic.
                if (styleState != 1) inputTextEt.setTypeface(fontItem.getFont());
                else {
                    setTextItalic(true);
                }
            }
        });
        fontAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                scrollToCenter(fontItemView, fontPosition, FONT_TYPE);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                scrollToCenter(fontItemView, fontPosition, FONT_TYPE);
            }
        });
    }

    /**
     * Button labels and the hint come from the app's localized text table by key, not from Android
     * string resources.
     */
    private void initGlobalText() {
        cancelTv.setText(GlobalTextHelper.getInstance().getText("common_cancel"));
        completeTv.setText(GlobalTextHelper.getInstance().getText("common_ok"));
        inputTextEt.setHint(GlobalTextHelper.getInstance().getText("decoration_text_hint"));
    }

    /**
     * Runs for every session; each setOn...Listener call replaces the previous session's listener
     * rather than adding another.
     */
    private void initListener() {
        cancelTv.setOnTouchListener(touchDimListener);
        completeTv.setOnTouchListener(touchDimListener);
        alignIv.setOnTouchListener(touchDimListener);
        styleIv.setOnTouchListener(touchDimListener);

        cancelTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hide();
            }
        });

        completeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Blocks a second completion in the same session and completion after hide has
                // already run.
                if (create || exit) return;

                create = true;
                // Text that is empty after trimming creates nothing; in edit mode it deletes the
                // sticker being edited, after the editor has been closed.
                if (TextUtils.isEmpty(inputTextEt.getText().toString().trim())) {
                    //빈 문자는 스티커 생성 X
                    hide();

                    if (updateMode) {
                        //스티커 제거
                        StickerViewManager.getInstance().getStickerView().removeCurrentSticker();
                    }

                    return;
                }

                // The last argument tells the manager whether to update (1) or create (0); the
                // saved text is untrimmed, only the emptiness check trims.
                if (updateMode) {
                    //스티커 수정
                    if (stickerInfo != null) {
                        stickerInfo.setText(inputTextEt.getText().toString());
                        StickerViewManager.getInstance().setTextSticker(stickerInfo, inputTextEt, 1);
                    }
                } else {
                    //스티커 생성
                    if (stickerInfo != null) {
                        stickerInfo.setText(inputTextEt.getText().toString());
                        StickerViewManager.getInstance().setTextSticker(stickerInfo, inputTextEt, 0);
                    }
                }

                hide();
            }
        });

        alignIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0, 1, 2 and back to 0; for example from 2 the increment gives 3, which
                // wraps to 0 and aligns left.
                alignState++;

                // New params each time so start, end and margin constraints of the previous
                // alignment are dropped.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToTop = R.id.deco_text_edit_font_rcv;
                if (alignState > 2) {
                    alignState = 0;
                }
                switch (alignState) {
                    case 0:
                        alignIv.setImageResource(R.drawable.btn_text_align_l);
                        stickerInfo.setAlignState(0);
                        inputTextEt.setGravity(Gravity.LEFT);

                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.setMarginStart(DimenUtil.dpToPx(context, EDIT_TEXT_MARGIN));

                        inputTextEt.setLayoutParams(params);
                        break;
                    case 1:
                        alignIv.setImageResource(R.drawable.btn_text_align_c);
                        stickerInfo.setAlignState(1);
                        inputTextEt.setGravity(Gravity.CENTER);

                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        // Centered text gets the 30dp margin on both sides, keeping long lines off
                        // the screen edges.
                        params.setMarginStart(DimenUtil.dpToPx(context, EDIT_TEXT_MARGIN));
                        params.setMarginEnd(DimenUtil.dpToPx(context, EDIT_TEXT_MARGIN));
                        inputTextEt.setLayoutParams(params);

                        break;
                    case 2:
                        alignIv.setImageResource(R.drawable.btn_text_align_r);
                        stickerInfo.setAlignState(2);
                        inputTextEt.setGravity(Gravity.RIGHT);

                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.setMarginEnd(DimenUtil.dpToPx(context, EDIT_TEXT_MARGIN));
                        inputTextEt.setLayoutParams(params);
                        break;
                }
            }
        });

        styleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0 to 4 and wraps to 0; each case first clears all effects with
                // setDefaultStyle so effects never stack.
                styleState++;
                if (styleState > 4) {
                    styleState = 0;
                }
                switch (styleState) {
                    case 0:
                        stickerInfo.setStyleState(0);
                        setDefaultStyle();
                        break;
                    case 1:
                        stickerInfo.setStyleState(1);
                        setDefaultStyle();
                        setTextItalic(true);
                        setTextShadow(true);
                        break;
                    case 2:
                        stickerInfo.setStyleState(2);
                        setDefaultStyle();
                        // The color for the chosen effect is copied into stickerInfo from the
                        // parallel list at the current color position before the preview is drawn.
                        stickerInfo.setStrokeColor(strokeColorList.get(colorPosition));
                        setTextStroke(true);
                        break;
                    case 3:
                        stickerInfo.setStyleState(3);
                        setDefaultStyle();
                        stickerInfo.setBgColor(bgColorList.get(colorPosition));
                        setTextBackgroundColor(true);
                        break;
                    case 4:
                        stickerInfo.setStyleState(4);
                        setDefaultStyle();
                        stickerInfo.setShadowColor(shadowColorList.get(colorPosition));
                        setTextShadow(shadowColorList.get(colorPosition));
                        break;
                }
            }
        });

        // Tapping the empty area outside the controls acts exactly like the complete button.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeTv.callOnClick();
            }
        });
    }

    /**
     * Builds a TextStickerView that shows the given sticker's text layouts at its position,
     * rotation and scale, and adds it to the manager's sticker view.
     */
    public void createStickerImage(TextSticker textSticker) {
        TextStickerView textStickerView = new TextStickerView(this.context);
        Drawable drawable = textSticker.getDrawable();

        textStickerView.setTextLayout(textSticker.staticLayout, textSticker.stkStaticLayout, drawable,
                textSticker.getCurrentScale(), textSticker.getCurrentAngle());

        // The view is sized to the drawable's intrinsic size so the layouts drawn in it fit at
        // scale 1 before the scale is applied.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textStickerView.setLayoutParams(params);
        textStickerView.setX(textSticker.getPointX());
        textStickerView.setY(textSticker.getPointY());

        StickerViewManager.getInstance().getStickerView().addView(textStickerView);

        float transX = StickerViewManager.getInstance().transX;
        float transY = StickerViewManager.getInstance().transY;
        // A zero-duration animation applies rotation and scale at once, around the view's default
        // pivot.
        textStickerView.animate().rotation(textSticker.getCurrentAngle()).scaleX(textSticker.getCurrentScale()).scaleY(textSticker.getCurrentScale()).setDuration(0).start();
    }

    //-------------------------------------------------------------------------- UTILITY

    private int checkSelectedPosition(int type) {
        int position = 0;
        if (type == COLOR_TYPE) {
            for (int i = 0; i < colorList.size(); i++) {
                TextEditColorItem item = colorList.get(i);
                if (item.isSelected()) position = i;
            }
        } else if (type == FONT_TYPE) {
            for (int i = 0; i < fontList.size(); i++) {
                TextEditFontItem item = fontList.get(i);
                if (item.isSelected()) position = i;
            }
        }
        return position;
    }

    /**
     * Replaces the item with a new one whose selected flag is flipped, rather than changing it in
     * place, so a new list copy holds changed objects.
     */
    private void toggleSelectPosition(int position, int type) {
        if (type == COLOR_TYPE) {
            TextEditColorItem item = colorList.get(position);
            colorList.set(position, new TextEditColorItem(item.getColor(), !item.isSelected()));
        } else {
            TextEditFontItem item = fontList.get(position);
            fontList.set(position, new TextEditFontItem(item.getFont(), !item.isSelected()));
        }
    }

    /**
     * Scrolls so the item at position is centered. Example: a 1080px list and a 120px item give
     * offset 540 - 60 = 480, so the item spans 480 to 600, centered on 540.
     */
    private void scrollToCenter(View view, int position, int type) {
        if (type == COLOR_TYPE) {
            int offset = (colorRcv.getWidth() / 2) - view.getWidth() / 2;
            colorLayoutManager.scrollToPositionWithOffset(position, offset);
        } else if (type == FONT_TYPE) {
            int offset = (fontRcv.getWidth() / 2) - view.getWidth() / 2;
            fontLayoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Starts a session: null starts creating a new sticker, non-null edits the given one. The
     * fragment's selected sticker is hidden while it is being edited.
     */
    public void setTextStickerInfo(TextStickerInfo stickerInfo) {
        if (stickerInfo != null) {
            StickerViewManager.getInstance().isStickerEdit = true;
            fragment.stickerView.getMenuSelectedSticker().setAlpha(0);
        }

        // Clearing nulls stickerInfo, so the assignment after it must come second; initData then
        // sees a non-null value only in edit mode.
        setClearData();
        view.setClickable(true);
        view.setFocusable(true);

        if (stickerInfo != null) {
            this.stickerInfo = stickerInfo;
        }

        // Order matters: initData fills colorList and the selection flags that initColor and
        // initFont submit, and sets stickerInfo, which the listeners write into.
        initData();
        initColor();
        initFont();
        initListener();
        initGlobalText();
    }

    /**
     * Resets the preview to plain white centered text in the default font and clears the session
     * flags; style, alignment and picker positions are not reset here.
     */
    private void setClearData() {
        setDefaultStyle();

        inputTextEt.setText("");
        inputTextEt.setGravity(Gravity.CENTER);
        inputTextEt.setTextColor(Color.WHITE);
        inputTextEt.setHintTextColor(Color.WHITE);
        inputTextEt.setTypeface(ResourcesCompat.getFont(context, R.font.notosanskr_regular));

        alignIv.setImageResource(R.drawable.btn_text_align_c);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToTop = R.id.deco_text_edit_font_rcv;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        inputTextEt.setLayoutParams(params);

        stickerInfo = null;
        isShown = false;
        create = false;
        exit = false;
    }

    /**
     * When on, draws a 5dp rounded rectangle filled with the background color at colorPosition
     * behind the text; when off, removes the background.
     */
    private void setTextBackgroundColor(boolean state) {
        if (state) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(Color.parseColor(bgColorList.get(colorPosition)));
            bg.setCornerRadius(DimenUtil.dpToPx(context, 5));
            inputTextEt.setBackground(bg);
        } else {
            inputTextEt.setBackground(null);
        }
    }

    /**
     * Turns the edit text's outline drawing on or off; when on, it takes the stroke color at
     * colorPosition and redraws.
     */
    private void setTextStroke(boolean state) {
        if (state) {
            inputTextEt.setStroke(true);
            inputTextEt.setStrokeColor(strokeColorList.get(colorPosition));
            inputTextEt.invalidate();
        } else {
            inputTextEt.setStroke(false);
        }
    }

    /**
     * Uses the selected font's typeface, or the bundled regular font when the font list is empty,
     * with the italic style on or off.
     */
    private void setTextItalic(boolean state) {
        if (fontList.size() > 0) {
            Typeface typeface = fontList.get(fontPosition).getFont();
            if (state) inputTextEt.setTypeface(typeface, Typeface.ITALIC);
            else inputTextEt.setTypeface(typeface, Typeface.NORMAL);
        } else {
            if (state)
                inputTextEt.setTypeface(ResourcesCompat.getFont(context, R.font.notosanskr_regular), Typeface.ITALIC);
            else
                inputTextEt.setTypeface(ResourcesCompat.getFont(context, R.font.notosanskr_regular), Typeface.NORMAL);
        }
    }

    /**
     * On: a sharp black shadow offset 12px right and down (radius 1). Off: radius 0, which removes
     * the shadow layer.
     */
    private void setTextShadow(boolean state) {
        if (state) {
            inputTextEt.setShadowLayer(1.0f, 12, 12, Color.BLACK);
        } else {
            inputTextEt.setShadowLayer(0.0f, 0, 0, Color.WHITE);
        }
    }

    /**
     * A softer shadow with radius 12 and the same 12px offset, in the given color string parsed by
     * Color.parseColor.
     */
    private void setTextShadow(String shadowColor) {
        inputTextEt.setShadowLayer(12.0f, 12, 12, Color.parseColor(shadowColor));
    }

    /**
     * Removes all four effects so the next style starts from a plain preview.
     */
    private void setDefaultStyle() {
        setTextItalic(false);
        setTextShadow(false);
        setTextBackgroundColor(false);
        inputTextEt.setStroke(false);
    }

    /**
     * Fades the editor in from transparent to opaque over 500ms.
     */
    private void viewAnimate() {
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(500)
                .start();
    }

    /**
     * Reads the system's navigation_bar_height dimension by name and returns 0 when the platform
     * does not define it.
     */
    private int getSoftMenuHeight() {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * An on-screen navigation bar is assumed when the device has neither a permanent menu key nor
     * a hardware back key.
     */
    private boolean hasSoftMenu() {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    //-------------------------------------------------------------------------- LISTENER

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = view.getRootView().getHeight();

            // The height hidden below the visible frame; it includes the keyboard and, with a soft
            // navigation bar, the bar itself.
            int keyHeight = screenHeight - r.bottom;
            if (keypadBaseHeight == 0) keypadBaseHeight = keyHeight;
            // More than 15% of the root height counts as an open keyboard. Example: root 2400px
            // gives a 360px threshold; a 130px navigation bar alone stays below it, a 1000px
            // keyboard exceeds it.
            if (keyHeight > screenHeight * 0.15) {    //키패드 열림
                // isKeyBoardShowing makes the work run once per open and once per close, though
                // this callback fires on every layout pass.
                if (!isKeyBoardShowing) {
                    isKeyBoardShowing = true;

                    if (contentsLayout != null) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentsLayout.getLayoutParams();
                        // Lifts the controls to sit just above the keyboard; the navigation bar
                        // height is removed because the layout already ends above it. Example:
                        // 1000px hidden with a 130px bar gives 870px.
                        params.bottomMargin = hasSoftMenu() ? keyHeight - getSoftMenuHeight() : keyHeight;

                        contentsLayout.setLayoutParams(params);

                        if (!isShown) {
                            // The editor is first made visible here, after the keyboard is open,
                            // so it appears already positioned above the keyboard.
                            view.setVisibility(View.VISIBLE);
                            inputTextEt.requestFocus();

                            // Stores the edit text's x position and half of its bottom edge in the
                            // manager as a starting point for the sticker.
                            StickerViewManager.getInstance().transX = inputTextEt.getX();
                            StickerViewManager.getInstance().transY = (inputTextEt.getY() + inputTextEt.getHeight()) / 2f;

                            inputTextEt.requestFocus();

                            viewAnimate();

                            keyboardCalculateComplete = true;
                        }
                    }
                }
            } else {//키패드 닫힘
                if (isKeyBoardShowing) {
                    isKeyBoardShowing = false;

                    // Closing the keyboard during a session commits the edit like the complete
                    // button; after hide has run, exit suppresses this.
                    if (!exit) completeTv.callOnClick();
                }
            }
        }
    };
}
