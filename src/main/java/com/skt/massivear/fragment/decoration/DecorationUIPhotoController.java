/*
 * Builds and drives the photo-decoration editing panels: a filter/frame picker, a sticker grid
 * browsed by category, and a text editor with keyboard, frame, style, colour and alignment tabs. A
 * single shared instance is set up through init, which finds the views, fills the adapters from
 * DecorationNetworkHelper and wires the listeners. User choices are handed to the owning
 * DecorationFragment, which applies filters, frames, stickers and text. A top row (depth one) and
 * a bottom panel (depth two) are switched together by index. A global layout listener watches the
 * soft keyboard and moves the top row above it.
 */
package com.skt.massivear.fragment.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.DecorationFrame;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.decoration.adapter.DecorationColorAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationFilterAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationFrameAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationStickerAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationStickerTitleAdapter;
import com.skt.massivear.fragment.decoration.adapter.DecorationStyleAdapter;
import com.skt.massivear.fragment.decoration.data.TextColorData;
import com.skt.massivear.fragment.decoration.data.TextStickerOption;
import com.skt.massivear.fragment.decoration.data.TextStyleData;
import com.skt.massivear.fragment.decoration.utill.DecoEditText;
import com.skt.massivear.fragment.decoration.utill.DecoTextStyleImageView;
import com.skt.massivear.sticker.DrawableSticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.util.DecorationNetworkHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * Holds the state of one decoration screen; getInstance must be followed by init before any other
 * call, since every method reads the views and fragment that init stores.
 */
public class DecorationUIPhotoController {
    private final String TAG = "!!!DecorationUIPhotoController!!!";

    private Context context;
    private View view;
    private DecorationFragment decoFragment;
    /**
     * The instance keeps the context, root view and fragment passed to init until clearController
     * drops it.
     */
    private static DecorationUIPhotoController instance = null;
    /**
     * Set and cleared only by the global layout listener in init, when the visible-frame gap
     * crosses 15% of the root view height.
     */
    boolean isKeyBoardShowing = false;
    /**
     * Records the keyboard gap measured on the first layout pass; it is written once and read only
     * by that same check.
     */
    int keypadBaseHeight = 0;

    /**
     * Indexed by the DEPTH constants: 0 is the main button row, 1 the filter tab row, 2 the text
     * tab row.
     */
    private ConstraintLayout[] depth1Group;
    /**
     * These constants are used as array indices into depth1Group and depth2Group, not only as
     * state names.
     */
    public final int DEPTH_1 = 0;
    public final int DEPTH_2 = 1;
    public final int DEPTH_3 = 2;
    /**
     * Only ever holds DEPTH_1 or DEPTH_2; depthOneVisible stores DEPTH_2 for both the filter and
     * the text rows.
     */
    public int depthState = DEPTH_1;

    // Custom Depth1 Layout
    private ConstraintLayout depth1FilterLayout, depth1StickerLayout, depth1TextLayout, depth1DrawLayout;
    private ConstraintLayout depth1ButtonLayout;
    private ConstraintLayout depth1Layout;
    private ImageButton depth1BackButton;
    public ImageButton filterButton, stickerButton, textButton;
    private TextView filterFilterTab, filterFrameTab;
    private ImageView[] textTabGroup;
    public ImageView textKeyboardTab, textFrameTab, textStyleTab;
    public DecoTextStyleImageView textAlignTab;

    // Custom Depth2 Layout
    private ConstraintLayout[] depth2Group;
    private ConstraintLayout depth2Layout, depth2filter, depth2sticker, depth2text, depth2draw;
    private final int STICKER_ROW = 5;

    // Filter
    private RecyclerView filterFilterRcv, filterFrameRcv;
    private DecorationFilterAdapter filterAdapter;
    private DecorationFrameAdapter filterFrameAdapter;
    private LinearLayoutManager filterLayoutManager;
    private GridLayoutManager filterGridLayoutManager;

    // Sticker
    private RecyclerView stickerRcv;
    private RecyclerView stickerTitleRcv;
    public DecorationStickerAdapter stickerAdapter;
    public DecorationStickerTitleAdapter stickerTitleAdapter;
    private LinearLayoutManager stickerLinearLayoutManager;
    private GridLayoutManager stickerGridLayoutManager;


    // Text
    private DecoEditText inputText;
    /**
     * Last text tab chosen: 0 keyboard, 1 frame, 2 style, 3 alignment; onTextClick reopens the
     * keyboard only when this is 0.
     */
    private int selectedTextTab = 0;
    private ConstraintLayout textStyleLayout;
    private RecyclerView textFrameRcv, textStyleRcv, textColorRcv;
    private DecorationStyleAdapter textStyleAdapter;
    private DecorationColorAdapter textColorAdapter;
    private DecorationFrameAdapter textFrameAdapter;
    private LinearLayoutManager textStyleLayoutManager;
    private GridLayoutManager textFrameLayoutManager;
    private GridLayoutManager textColorLayoutManager;
    /**
     * One Toast is reused so a new message replaces the text of the one on screen instead of
     * queueing another.
     */
    private Toast toast;

    // Data
    private List<FileSet> filterData = new ArrayList<>();
    /**
     * Makes onFilterClick select the filter tab only on the first opening, so later openings keep
     * whichever tab was last chosen.
     */
    private boolean filterFirstClickFlag = false;

    private List<Integer> filterFrameSampleData = new ArrayList<>();
    private List<FileSet> stickerData = new ArrayList<>();

    private List<TextColorData> textColorSampleData = new ArrayList<>();
    private List<TextStyleData> textStyleSampleData = new ArrayList<>();

    private DrawableSticker sticker;
    /**
     * True while a sticker image is loading; a second tap during that time is rejected by the
     * sticker click listener.
     */
    private boolean stickerReady = false;

    private ConstraintLayout textDetailLayout;

    /**
     * Passed to setTextStyle so a newly chosen style keeps the last colour picked.
     */
    private String selectedColor = "#FFFFFF"; //default color

    /**
     * Column count of the text colour grid.
     */
    private final int TEXT_COLOR = 6;
    /**
     * Text of the existing text sticker, captured when the keyboard tab opens, and put back into
     * the field if the edit ends empty.
     */
    private String rawText = "";

    private DecorationUIPhotoController(){

    }

    /**
     * Lazily creates the shared instance on first call; later calls return the same object until
     * clearController is run.
     */
    public static DecorationUIPhotoController getInstance() {
        if (instance == null) {
            instance = new DecorationUIPhotoController();
        }
        return instance;
    }

    /**
     * After this, the next getInstance call creates a fresh, uninitialised controller that needs
     * init again.
     */
    public static void clearController() {
        instance = null;
    }

    /**
     * Looks up the top-row views; it must run before depthTwoStickerInit, which hides
     * depth1StickerLayout, and before the listener setup.
     */
    private void depthOneInit(){
        depth1Layout = view.findViewById(R.id.decoration_ui_depth1_layout);
        depth1ButtonLayout = view.findViewById(R.id.decoration_ui_depth1_button_photo_layout);
        filterButton = view.findViewById(R.id.decoration_photo_option_filter);
        stickerButton = view.findViewById(R.id.decoration_photo_option_sticker);
        textButton = view.findViewById(R.id.decoration_photo_option_text);
        depth1BackButton = view.findViewById(R.id.decoration_depth1_back_ib);

        depth1FilterLayout = view.findViewById(R.id.decoration_ui_depth1_filter_layout);
        depth1StickerLayout = view.findViewById(R.id.decoration_ui_depth1_sticker_layout);
        depth1TextLayout = view.findViewById(R.id.decoration_ui_depth1_text_layout);

        filterFilterTab = view.findViewById(R.id.decoration_filter_filter);
        filterFrameTab = view.findViewById(R.id.decoration_filter_frame);

        textKeyboardTab = view.findViewById(R.id.decoration_text_keyboard);
        textFrameTab = view.findViewById(R.id.decoration_text_frame);
        textStyleTab = view.findViewById(R.id.decoration_text_style);
        textAlignTab = view.findViewById(R.id.decoration_text_align);

        // The order here matches the selectedTextTab values 0 to 3 used by changeTextTabStyle.
        textTabGroup = new ImageView[] {textKeyboardTab,textFrameTab,textStyleTab,textAlignTab};

        // Index order must match the DEPTH constants, because depthOneVisible shows the entry
        // whose index equals the requested depth.
        depth1Group = new ConstraintLayout[]{
                depth1ButtonLayout,depth1FilterLayout,depth1TextLayout
        };
    }

    /**
     * Dims a pressed button to 40% opacity and restores it on release or cancel.
     */
    private View.OnTouchListener depth1TouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.4f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and the click listeners fire.
            return false;
        }
    };

    /**
     * Each tab and button gets its click handler here; the handler classes forward to the
     * onXxxClick methods below.
     */
    private void depthOneListenerInit() {
        filterButton.setOnTouchListener(depth1TouchListener);
        filterButton.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener0(this));
        stickerButton.setOnTouchListener(depth1TouchListener);
        stickerButton.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener1(this));
        textButton.setOnTouchListener(depth1TouchListener);
        textButton.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener2(this));
        depth1BackButton.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener3(this));

        // Both fonts are loaded once and handed to the filter tab handlers, which swap them to
        // mark the active tab as bold.
        Typeface medium = ResourcesCompat.getFont(context, R.font.notosanskr_medium);
        Typeface bold = ResourcesCompat.getFont(context, R.font.notosanskr_bold);

        // Filter
        filterFilterTab.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener4(this, bold, medium));
        filterFrameTab.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener5(this, medium, bold));

        // Text
        textKeyboardTab.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener6(this));
        // Text tabs share the same press-dimming behaviour; after release, changeTextTabStyle sets
        // their final opacity on click.
        textKeyboardTab.setOnTouchListener(textAlignTouchListener);
        textFrameTab.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener7(this));
        textFrameTab.setOnTouchListener(textAlignTouchListener);
        textStyleTab.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener8(this));
        textStyleTab.setOnTouchListener(textAlignTouchListener);
        textAlignTab.setOnClickListener(new DecorationUIPhotoControllerDepthOneClickListener9(this));
        textAlignTab.setOnTouchListener(textAlignTouchListener);

        // Needs inputText, so depthTwoTextInit has to have run first, as init arranges.
        initInputText();
    }

    /**
     * Shows the filter tab row at depth one and the filter panel at depth two, since DEPTH_2 is
     * index 1 in both groups.
     */
    final void onFilterClick(View view) {
        depthOneVisible(DEPTH_2);
        depthTwoVisible(DEPTH_2);
        // performClick runs the filter tab handler so the filter list is visible and its tab bold
        // the first time the panel opens.
        if(!filterFirstClickFlag) {
            filterFilterTab.performClick();
            filterFirstClickFlag = true;
        }
    }

    /**
     * DEPTH_1 is index 0 in both groups: the main button row on top and the sticker panel below.
     */
    final void onStickerClick(View view) {
        depthOneVisible(DEPTH_1);
        depthTwoVisible(DEPTH_1);
    }

    /**
     * Opens the text tools at index 2 in both groups and applies the current alignment state to
     * the fragment and icon.
     */
    final void onTextClick(View view) {
        // Re-applying the stored state here is what makes a reset by setDefaultTextStyle take
        // effect the next time text is opened.
        changeTextAlign(textAlignTab.getState());
        depthOneVisible(DEPTH_3);
        depthTwoVisible(DEPTH_3);
        // With the keyboard tab last chosen, the keyboard is raised again; otherwise the panels
        // use the taller layout with no keyboard.
        if (selectedTextTab == 0) {
            textKeyboardTab.performClick();
        } else {
            setTextLayoutParams(false);
        }
    }

    final void onDepthOneBackClick(View view) {
        backToDepth1();
    }

    /**
     * Shows the filter list, hides the frame grid, and marks the filter tab bold at full opacity
     * with the other dimmed to half.
     */
    final void onFilterFilterTabClick(Typeface bold, Typeface medium, View view) {
        filterFilterRcv.setVisibility(View.VISIBLE);
        filterFrameRcv.setVisibility(View.GONE);
        // font set
        filterFilterTab.setTypeface(bold);
        filterFilterTab.setAlpha(1.0f);
        filterFrameTab.setTypeface(medium);
        filterFrameTab.setAlpha(0.5f);
    }

    /**
     * Mirror of the filter tab handler: the frame grid is shown and its tab is marked active.
     */
    final void onFilterFrameTabClick(Typeface medium, Typeface bold, View view) {
        filterFilterRcv.setVisibility(View.GONE);
        filterFrameRcv.setVisibility(View.VISIBLE);
        // font set
        filterFilterTab.setTypeface(medium);
        filterFilterTab.setAlpha(0.5f);
        filterFrameTab.setTypeface(bold);
        filterFrameTab.setAlpha(1.0f);
    }

    /**
     * Opens the text field with the soft keyboard over the bottom panel.
     */
    final void onTextKeyboardTabClick(View view) {
        // A second tap while the keyboard is up does nothing, so rawText is not overwritten
        // mid-edit.
        if (isKeyBoardShowing) {
            return;
        }
        // Without a text sticker the field starts empty; with one, its text is saved so
        // textEditComplete can restore it on an empty submit.
        if (!decoFragment.stickerView.hasTextSticker()) {
            inputText.setText("");
        } else {
            rawText = decoFragment.stickerView.getTextSticker().getText();
        }
        // Switches to the keyboard layout before focusing so the top row is pinned to the parent
        // bottom while the keyboard is shown.
        setTextLayoutParams(true);
        inputText.setVisibility(View.VISIBLE);
        KeyboardUtil.getInstance().focusAndShowKeyboard(context,inputText,this.view);
        textFrameRcv.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
        selectedTextTab = 0;
        changeTextTabStyle(selectedTextTab);
    }

    /**
     * Hiding the keyboard here also makes the layout listener run textEditComplete, which commits
     * or restores the typed text.
     */
    final void onTextFrameTabClick(View view) {
        textFrameRcv.setVisibility(View.VISIBLE);
        textStyleLayout.setVisibility(View.GONE);
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context,inputText);
        setTextLayoutParams(false);
        selectedTextTab = 1;
        changeTextTabStyle(selectedTextTab);
    }

    /**
     * Same keyboard and layout handling as the frame tab, but showing the style and colour
     * section.
     */
    final void onTextStyleTabClick(View view) {
        textFrameRcv.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context,inputText);

        setTextLayoutParams(false);
        selectedTextTab = 2;
        changeTextTabStyle(selectedTextTab);
    }

    /**
     * Steps the alignment state, applies it, and closes the keyboard; changeTextTabStyle is not
     * called, so tab opacities stay as they were.
     */
    final void onTextAlignTabClick(View view) {
        // The state read back afterwards must be 0, 1 or 2 for changeTextAlign to act.
        textAlignTab.addState();
        changeTextAlign(textAlignTab.getState());
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context,inputText);
        setTextLayoutParams(false);
        selectedTextTab = 3;
    }

    /**
     * Labels come from GlobalTextHelper keys rather than layout text, so they follow the app's
     * text source.
     */
    private void depthOneTextInit() {
        GlobalTextHelper global = GlobalTextHelper.getInstance();
        filterFilterTab.setText(global.getText("deco_filter"));
        filterFrameTab.setText(global.getText("deco_frame"));
    }

    /**
     * Resets the shared text options and both adapters; the alignment icon and fragment alignment
     * follow on the next onTextClick.
     */
    public void setDefaultTextStyle() {
        TextStickerOption.getInstance().clearAll();
        textStyleAdapter.setDefault();
        textColorAdapter.setDefault();
        textAlignTab.setState(0);
    }

    /**
     * Shows only the depth-one row whose index equals depth, and sets back button, fragment
     * buttons and sticker handles to match.
     */
    private void depthOneVisible(int depth){
        if(depth1Group == null) {
            return;
        }
        // The depth-dependent settings inside do not depend on i, so every pass applies the same
        // values; only the visibility line uses i.
        for(int i = 0; i < depth1Group.length; i++){
            // On the main row the back button is hidden and the fragment's own buttons are shown;
            // any deeper row reverses that.
            if(depth == DEPTH_1) {
                depth1BackButton.setVisibility(View.GONE);
                decoFragment.setButtonLayout(true);
                depthState = DEPTH_1;
            }
            else {
                depth1BackButton.setVisibility(View.VISIBLE);
                decoFragment.setButtonLayout(false);
                depthState = DEPTH_2;
            }
            // Sticker icons and borders stay visible for the main row and text tools; the filter
            // row hides them and drops the sticker being handled.
            if(depth == DEPTH_1 || depth == DEPTH_3) {
                decoFragment.stickerView.setShowIcons(true);
                decoFragment.stickerView.setShowBorder(true);
            } else {
                decoFragment.stickerView.setShowIcons(false);
                decoFragment.stickerView.setShowBorder(false);
                decoFragment.stickerView.removeHandlingSticker();
            }
            if(depth == i) {
                depth1Group[i].setVisibility(View.VISIBLE);
            }else {
                depth1Group[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns to the main button row and sticker panel, restores the keyboard-style layout, and
     * hides any open keyboard.
     */
    public void backToDepth1() {
        // The keyboard layout pins the top row to the parent bottom and pads the bottom panel by
        // 40 dp.
        setTextLayoutParams(true);
        depthOneVisible(DEPTH_1);
        depthTwoVisible(DEPTH_1);
        depth2Layout.setVisibility(View.VISIBLE);
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(context, inputText);
    }

    /**
     * Finds the bottom panels; depthTwoVisible depends on the order of depth2Group.
     */
    private void depthTwoLayoutInit(){
        depth2Layout = view.findViewById(R.id.decoration_ui_depth2_layout);
        depth2filter = view.findViewById(R.id.decoration_depth_2_filter);
        depth2sticker = view.findViewById(R.id.decoration_depth_2_sticker);
        depth2text = view.findViewById(R.id.decoration_depth_2_text);
        depth2draw = view.findViewById(R.id.decoration_depth_2_draw);

        // Sticker comes first so that DEPTH_1 (0) selects the sticker panel, filter is 1 and text
        // is 2.
        depth2Group = new ConstraintLayout[]{depth2sticker, depth2filter, depth2text};
    }

    /**
     * Builds the horizontal filter list and the five-column frame grid, both fed from
     * DecorationNetworkHelper.
     */
    private void depthTwoFilterInit(){
        // filter recyclerview
        filterFilterRcv = view.findViewById(R.id.decoration_filter_filter_rcv);
        filterLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        filterAdapter = new DecorationFilterAdapter(context);
        filterFilterRcv.setLayoutManager(filterLayoutManager);
        filterFilterRcv.setAdapter(filterAdapter);
        filterFilterRcv.addItemDecoration(new ItemOffsetDecoration(10));

        // Change animations are turned off so rebinding a selected filter item does not
        // cross-fade.
        RecyclerView.ItemAnimator animator = filterFilterRcv.getItemAnimator();
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        // The field is replaced by the helper's list, and that same list is handed to the adapter.
        filterData = DecorationNetworkHelper.INSTANCE.getFilterDataList();
        filterAdapter.addItemAll(filterData);

        filterAdapter.setFilterClickListener(new DecorationFilterAdapter.FilterClickListener() {
            @Override
            public void onClick(String type, String name, int position) {
                decoFragment.setFilter(type, name);
            }
        });

        // filter frame recyclerview
        filterFrameRcv = view.findViewById(R.id.decoration_filter_frame_rcv);
        // Five frames per row, scrolling vertically.
        filterGridLayoutManager = new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        filterFrameAdapter = new DecorationFrameAdapter(context);
        filterFrameRcv.setLayoutManager(filterGridLayoutManager);
        filterFrameRcv.setAdapter(filterFrameAdapter);
        filterFrameRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(context, 10)));

        filterFrameAdapter.addItemAll(DecorationNetworkHelper.INSTANCE.getDecorationFrameList());

        // A selected frame is applied with its image list and its title stored on the fragment; a
        // deselected one clears the frame.
        filterFrameAdapter.setFrameClickListener(new DecorationFrameAdapter.FrameClickListener() {
            @Override
            public void onClick(DecorationFrame item, int position, boolean isSelected) {
                if(isSelected) {
                    decoFragment.setFrame(item.imageList);
                    decoFragment.frameName = item.title;
                } else {
                    decoFragment.clearFrame();
                }
            }
        });
    }

    /**
     * Builds the category title strip with an inset divider and the five-column sticker grid, and
     * handles sticker selection.
     */
    private void depthTwoStickerInit(){
        // Reads the theme's list divider and insets it 11 dp at top and bottom, so dividers
        // between titles are shorter than the strip.
        int[] attrs = new int[] { android.R.attr.listDivider };
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        Drawable drawable = typedArray.getDrawable(0);
        int inset = DimenUtil.dpToPx(context, 11);
        InsetDrawable insetDrawable = new InsetDrawable(drawable,0,inset,0,inset);
        // The TypedArray is recycled once the drawable has been read, as the framework requires.
        typedArray.recycle();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        itemDecoration.setDrawable(insetDrawable);

        //init layout
        depth1StickerLayout.setVisibility(View.GONE);
        // The depth-one sticker row is hidden; stickers are reached only through the depth-two
        // sticker panel.
        stickerRcv = view.findViewById(R.id.decoration_sticker_rcv);
        stickerTitleRcv = view.findViewById(R.id.decoration_sticker_category_rcv);
        stickerLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        // The title adapter tracks the current category; getCurrentName supplies the filter key
        // for every sticker list rebuild.
        stickerTitleAdapter = new DecorationStickerTitleAdapter(DecorationNetworkHelper.INSTANCE.getStickerTitleList());
        stickerTitleRcv.setLayoutManager(stickerLinearLayoutManager);
        stickerTitleRcv.addItemDecoration(itemDecoration);
        stickerTitleRcv.setAdapter(stickerTitleAdapter);

        stickerTitleAdapter.setStickerTitleClickListener(new DecorationStickerTitleAdapter.StickerTitleClickListener() {
            @Override
            public void onClick(int position) {
                // Rebuilds the grid for the newly chosen category, passing a new list copy each
                // time.
                stickerAdapter.submitList(new ArrayList<>(getStickerList(stickerTitleAdapter.getCurrentName())));
            }
        });

        stickerGridLayoutManager = new GridLayoutManager(context,5, RecyclerView.VERTICAL, false);

        stickerAdapter = new DecorationStickerAdapter(decoFragment);
        stickerRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(context, 10)));
        stickerRcv.setLayoutManager(stickerGridLayoutManager);
        stickerRcv.setAdapter(stickerAdapter);

        // Only insertions act: the grid scrolls back to the first item so a new category starts at
        // the top.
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
                stickerRcv.scrollToPosition(0);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });

        // With at least one category, the grid starts on the first category; with none, it stays
        // empty.
        if(DecorationNetworkHelper.INSTANCE.getStickerTitleList().size() != 0) {
            stickerAdapter.submitList(getStickerList(DecorationNetworkHelper.INSTANCE.getStickerTitleList().get(0)));
        }
        // Selection state lives on the FileSet objects in the helper's raw list, so each toggle
        // rebuilds the list and rebinds the tapped position.
        stickerAdapter.setStickerClickListener(new DecorationStickerAdapter.StickerClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(FileSet fileSet, int position) {
                // Tapping a selected sticker only clears its selection; no sticker is removed from
                // the canvas here.
                if (fileSet.isSelected()) {
                    StickerManager.getInstance().setCreate(false);
                    modifyRawList(fileSet.getId(), false);
                    stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
                    stickerAdapter.notifyItemChanged(position);
                } else {
                    // When the image limit is reached, a toast is shown and nothing is selected.
                    if (StickerManager.getInstance().isImageLimit()) {
                        showToast(GlobalTextHelper.getInstance().getText("toast_sticker_limit"));
                        return;
                    }
                    // The item is marked selected before loading; each failure path below calls
                    // unselectSticker to undo it.
                    modifyRawList(fileSet.getId(), true);
                    stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
                    stickerAdapter.notifyItemChanged(position);

                    // Only one sticker image loads at a time; taps during a load add nothing and
                    // undo the selection. Every exit path and the Glide callbacks reset this flag.
                    if (stickerReady) {
                        unselectSticker(fileSet, position);
                        return;
                    }
                    stickerReady = true;

                    // A THUMBNAIL entry wins and stops the scan; otherwise the last DEFAULT entry
                    // seen is used. Example: DEFAULT a, DEFAULT b gives b; DEFAULT a, THUMBNAIL t
                    // gives t.
                    String url = "";
                    for (FileSet.FileSetItem item : fileSet.getFileList()) {
                        if(item.getFormat().equals("THUMBNAIL")) {
                            url = item.getUrl();
                            break;
                        } else if(item.getFormat().equals("DEFAULT")) {
                            url = item.getUrl();
                        }
                    }
                    // No usable URL means an error toast, a cleared loading flag and an undone
                    // selection.
                    if (TextUtils.isEmpty(url)) {
                        showToast(GlobalTextHelper.getInstance().getText("decoration_sticker_error"));
                        stickerReady = false;
                        unselectSticker(fileSet, position);
                        return;
                    }
                    // Only URLs containing ".png" or ".gif" are loaded; anything else takes the
                    // same error path.
                    if (!url.contains(".png") && !url.contains(".gif")) {
                        showToast(GlobalTextHelper.getInstance().getText("decoration_sticker_error"));
                        stickerReady = false;
                        unselectSticker(fileSet, position);
                        return;
                    }
                    // Glide loads on its own and calls back on the main thread; every callback
                    // clears stickerReady so further taps work again.
                    Glide.with(context).asDrawable().load(url).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            stickerReady = false;
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            stickerReady = false;
                            unselectSticker(fileSet, position);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Every loaded image becomes a non-animated DrawableSticker, and its
                            // title is recorded in the encoding options before it is added to the
                            // canvas.
                            sticker = new DrawableSticker(resource);
                            EncodingOption.getInstance().addStickerName(fileSet.getTitle());
                            sticker.setGif(false);
                            decoFragment.stickerView.addSticker(sticker);
                            StickerManager.getInstance().setCreate(false);
                            stickerAdapter.notifyItemChanged(position);
                            stickerReady = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Streams the helper's full sticker list through three filter stages and collects the result
     * into a new list for the grid.
     */
    public List<FileSet> getStickerList(String category) {
        return (List<FileSet>) DecorationNetworkHelper.INSTANCE.getStickerDataList().stream().filter(DecorationUIPhotoControllerStickerListPredicate14.INSTANCE).filter(new DecorationUIPhotoControllerStickerNamePredicate15(category))
                .filter(DecorationUIPhotoControllerStickerListPredicate16.INSTANCE).collect(Collectors.toList());
    }

    /**
     * Guards against a null category name, which isInCategory would otherwise dereference.
     */
    static boolean hasCategoryName(FileSet f) {
        return Objects.nonNull(f.getCategoryName());
    }

    /**
     * Precondition: the category name is non-null; equals is called on it.
     */
    static boolean isInCategory(String category, FileSet p) {
        return p.getCategoryName().equals(category);
    }

    /**
     * Checks only the first file's URL, so the file list must not be empty.
     */
    static boolean isNotGif(FileSet f) {
        return !f.getFileList().get(0).getUrl().contains(".gif");
    }

    /**
     * Sets the selected flag on the first sticker in the helper's list whose id matches; later
     * duplicates and unknown ids are left alone.
     */
    public void modifyRawList(String id, boolean isSelected) {
        for (FileSet obj : DecorationNetworkHelper.INSTANCE.getStickerDataList()) {
            if (obj.getId().equals(id)) {
                String url = obj.getFileList().get(0).getUrl();
                obj.setSelected(isSelected);
                break;
            }
        }
    }

    /**
     * Clears the selection in the raw list, rebuilds the current category and rebinds the tapped
     * cell.
     */
    private void unselectSticker(FileSet fileSet, int position) {
        modifyRawList(fileSet.getId(), false);
        stickerAdapter.submitList(getStickerList(stickerTitleAdapter.getCurrentName()));
        stickerAdapter.notifyItemChanged(position);
    }

    /**
     * The 4 and 14 are passed to DecoEditText as its limit values.
     */
    private void initInputText(){
        inputText.setLimitValue(4, 14);
    }

    /**
     * Shows only the panel at index depth; a null group (before init) leaves everything unchanged.
     */
    private void depthTwoVisible(int depth){

        if(depth2Group != null) {
            for(int i = 0; i < depth2Group.length; i++){
                if(depth == i) {
                    depth2Group[i].setVisibility(View.VISIBLE);
                }else {
                    depth2Group[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the Toast on first use and only updates its text afterwards.
     */
    private void showToast(String message) {
        if(toast == null) {
            toast = Toast.makeText(context,message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Treats a device with neither a permanent menu key nor a hardware back key as having an
     * on-screen navigation bar.
     */
    private boolean hasSoftMenu(){
        boolean tmpHasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean tmpHasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !tmpHasMenuKey && !tmpHasBackKey;
    }

    /**
     * Reads the platform dimension "navigation_bar_height"; if it cannot be found, 0 is returned
     * and no height is subtracted.
     */
    private int getSoftMenuHeight(){
        int tmpResourceId = 0;
        Resources tmpResources = context.getResources();
        tmpResourceId = tmpResources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (tmpResourceId > 0)
            return tmpResources.getDimensionPixelSize(tmpResourceId);
        return 0;
    }

    /**
     * Runs when the keyboard closes: the field is hidden, the fragment's back handling is
     * restored, and the text is committed or reverted.
     */
    private void textEditComplete() {
        inputText.setVisibility(View.GONE);
        decoFragment.initBackButtonEvent(view);
        // Blank or whitespace-only text adds no sticker and puts the earlier text back; otherwise
        // the untrimmed text becomes a text sticker.
        if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
            inputText.setText(rawText);
        } else {
            decoFragment.addTextSticker(inputText.getText().toString(), inputText);
        }
    }

    /**
     * Stores the references, registers the keyboard watcher and builds every panel; the order of
     * the init calls below matters.
     */
    public void init(Context c, View v, DecorationFragment f) {
        context = c;
        view = v;
        decoFragment = f;

        // Runs on each layout pass and infers keyboard visibility from how much of the root view
        // the visible frame leaves uncovered.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);

                // Example: root 2000 px and visible frame bottom 1200 give a gap of 800, above 15%
                // (300), so the keyboard counts as shown.
                int screenHeight = view.getRootView().getHeight();

                int keypadHeight = screenHeight - r.bottom;

                if (keypadBaseHeight == 0) {
                    keypadBaseHeight = keypadHeight;
                }

                // The state flag makes each transition act once, however many layout passes
                // follow.
                if (keypadHeight > screenHeight * 0.15) {
                    if (!isKeyBoardShowing) {
                        isKeyBoardShowing = true;

                        if (depth1Layout != null) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) depth1Layout.getLayoutParams();
                            // With an on-screen navigation bar its height is taken off the gap,
                            // e.g. 800 minus 126 gives a 674 px bottom margin.
                            layoutParams.bottomMargin = hasSoftMenu() ? keypadHeight - getSoftMenuHeight() : keypadHeight;
                            depth1Layout.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    // The keyboard closing is what commits the text edit, whichever control hid
                    // it.
                    if (isKeyBoardShowing) {
                        isKeyBoardShowing = false;
                        textEditComplete();

                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) depth1Layout.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        depth1Layout.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        stickerData = DecorationNetworkHelper.INSTANCE.getStickerDataList();
        filterData = DecorationNetworkHelper.INSTANCE.getFilterDataList();

        // depthOneInit and depthTwoLayoutInit must precede the panel setups, and depthTwoTextInit
        // must precede depthOneListenerInit, which uses inputText.
        depthOneInit();
        depthTwoLayoutInit();
        depthTwoFilterInit();
        depthTwoStickerInit();

        depthTwoTextInit();
        depthOneTextInit();

        depthOneListenerInit();

        // Starts on the main button row with the sticker panel below.
        depthOneVisible(DEPTH_1);
        depthTwoVisible(DEPTH_1);
    }
    /**
     * Switches between the keyboard layout and the expanded layout; both give the same 262.5 dp in
     * total, since 222.5 plus 40 equals 262.5.
     */
    private void setTextLayoutParams(boolean showKeyboard) {
        if (showKeyboard) {
            // Bottom panel is 222.5 dp high plus 40 dp of bottom padding; a constraint value of 0
            // is the parent id.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 222.5f));
            lp.bottomToBottom = 0;
            depth2Layout.setPadding(0, 0, 0, DimenUtil.dpToPx(context, 40));
            depth2Layout.setLayoutParams(lp);

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 40));
            // The 40 dp top row is pinned to the parent bottom, where the keyboard watcher's
            // bottom margin lifts it above the keyboard.
            lp.bottomToBottom = 0;
            depth1Layout.setLayoutParams(lp);
        } else {
            // Without the keyboard the bottom panel takes the full 262.5 dp with no padding.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 262.5f));
            lp.bottomToBottom = 0;
            depth2Layout.setPadding(0, 0, 0, 0);
            depth2Layout.setLayoutParams(lp);

            // The top row spans the parent's width and sits directly above the bottom panel.
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, DimenUtil.dpToPx(context, 40));
            lp.startToStart = 0;
            lp.endToEnd = 0;
            lp.bottomToTop = R.id.decoration_ui_depth2_layout;
            depth1Layout.setLayoutParams(lp);
        }
    }

    /**
     * Sets up the text field, the six-column colour grid and the text style list, and hooks their
     * listeners.
     */
    private void depthTwoTextInit(){
        // inputText is first assigned here, so every later use of it depends on this method having
        // run.
        inputText = view.findViewById(R.id.decoration_input_et);
        textStyleLayout = view.findViewById(R.id.decoration_text_style_layout);

        //컬러

        textFrameRcv = view.findViewById(R.id.decoration_text_frame_rcv);
        textStyleRcv = view.findViewById(R.id.decoration_text_style_rcv);
        textColorRcv = view.findViewById(R.id.decoration_text_color_rcv);

        // The focus and back-press handler classes forward to onInputTextFocusChange and
        // onInputTextBackPress.
        inputText.setHint(GlobalTextHelper.getInstance().getText("decoration_text_hint"));
        inputText.setOnFocusChangeListener(new DecorationUIPhotoControllerFocusListener10(this));
        inputText.setOnBackPressListener(new DecorationUIPhotoControllerBackPressListener(this));

        //컬러 세팅
        textColorLayoutManager = new GridLayoutManager(context, TEXT_COLOR, RecyclerView.VERTICAL, false);
        // One colour entry is made per string in R.array.color_array, in resource order.
        textColorAdapter = new DecorationColorAdapter(context);
        String[] colors = context.getResources().getStringArray(R.array.color_array);

        for (int i = 0; i < colors.length; i++){
            textColorSampleData.add(new TextColorData(colors[i]));
        }

        textColorRcv.setLayoutManager(textColorLayoutManager);
        textColorRcv.setAdapter(textColorAdapter);
        textColorRcv.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(context, 5)));

        // Change animations are disabled so selecting a colour rebinds the swatch without a fade.
        RecyclerView.ItemAnimator animator = textColorRcv.getItemAnimator();
        textColorAdapter.addItemAll(textColorSampleData);

        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        // The colour is applied at once and also kept in selectedColor for later style changes.
        textColorAdapter.setColorClickListener(new DecorationColorAdapter.ColorClickListener() {
            @Override
            public void onColorClick(TextColorData textColorData, int position) {
                selectedColor = textColorData.getColorCode();
                decoFragment.setTextColor(textColorData.getColorCode());
            }
        });

        //텍스트 스타일 세팅
        textStyleLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Style entries come from the helper's Korean list when the locale is "KO" and from its
        // English list for every other locale.
        textStyleAdapter = new DecorationStyleAdapter(context);

        switch (LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance())){
            case "KO":
                for (int i = 0; i < DecorationNetworkHelper.INSTANCE.getTextStyleList().size(); i++){
                    textStyleSampleData.add(new TextStyleData(DecorationNetworkHelper.INSTANCE.getTextStyleList().get(i), false));
                }
                break;
            default:
                for (int i = 0; i < DecorationNetworkHelper.INSTANCE.getTextStyleListEN().size(); i++){
                    textStyleSampleData.add(new TextStyleData(DecorationNetworkHelper.INSTANCE.getTextStyleListEN().get(i), false));
                }
                break;
        }

        textStyleRcv.setLayoutManager(textStyleLayoutManager);
        textStyleRcv.setAdapter(textStyleAdapter);
        textStyleRcv.addItemDecoration(new ItemOffsetDecoration(10));

        RecyclerView.ItemAnimator animatorStyle = textStyleRcv.getItemAnimator();
        if(animatorStyle instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animatorStyle).setSupportsChangeAnimations(false);

        textStyleAdapter.addItemAll(textStyleSampleData);
        // Style clicks go through a handler class to onTextStyleClick.
        textStyleAdapter.setTextStyleClickListener(new DecorationUIPhotoControllerTextStyleClickListener(this));
    }

    /**
     * Losing focus always hides the keyboard, which in turn makes the layout watcher commit the
     * text.
     */
    final void onInputTextFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(SSOInterface.getContext(), inputText);
        }
    }

    /**
     * Clears the fragment's edit flag that onInputTextBackPress set.
     */
    final void resetEditUp() {
        decoFragment.isEditUp = false;
    }

    /**
     * On a back press inside the text field, the edit flag is set and focus moves to the root view
     * so the field releases focus.
     */
    final void onInputTextBackPress() {
        decoFragment.isEditUp = true;
        view.requestFocus();
        // reset the edit flag shortly after the back press is handled
        new Handler().postDelayed(new DecorationUIPhotoControllerTextInitRunnable(this), 50L);
    }

    /**
     * Makes the text field visible and hands the fragment the chosen style with the current
     * colour.
     */
    final void onTextStyleClick(TextStyleData textStyleData, int style) {
        inputText.setVisibility(View.VISIBLE);
        decoFragment.setTextStyle(selectedColor, style, inputText);
    }

    /**
     * Dims the keyboard, frame and style tabs except the chosen one, then shows the chosen tab at
     * full opacity.
     */
    private void changeTextTabStyle(int state) {
        // The bound length minus one excludes the alignment tab, so its opacity is never lowered
        // here.
        for (int i = 0; i < textTabGroup.length - 1; i++) {
            if (i != state) {
                textTabGroup[i].setAlpha(0.5f);
            }
        }
        textTabGroup[state].setAlpha(1.0f);
    }

    /**
     * Same press feedback as depth1TouchListener, applied to the four text tabs.
     */
    private View.OnTouchListener textAlignTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.4f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Maps states 0, 1 and 2 to left, centre and right alignment and swaps the tab icon to match;
     * any other value changes nothing.
     */
    private void changeTextAlign(int align) {
        switch (align) {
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
}
