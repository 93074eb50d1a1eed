/*
 * Shows a modal popup with a title, a body and up to two buttons, built either through the Builder
 * or the four-text constructor. Before showing, the caller picks a mode string that swaps the body
 * for one of several layouts: a language or camera selector, a plain download progress view, a
 * paid-terms checkbox, purchase notes, a TRA download or delete panel, or a two-panel tutorial.
 * onCreateView finds the views, fills the texts, wires the button touch and click handlers, then
 * builds the mode layout. The cancel-side button reports a changed selection to the DialogListener
 * and runs the cancel action. During a TRA download, outside code pushes progress through
 * onProgress and the index setters.
 */
package com.skt.massivear.popup;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.PopupToggleItemLayout;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.FontUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;

import io.reactivex.functions.Action;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PopupFragment extends CustomDialogFragment
{
    /**
     * Tag used by the no-argument show() when adding this dialog to the fragment manager.
     */
    public static final String TAG_EVENT_DIALOG = "dialog_event";  // 팝업

    /**
     * Mode keys for setModeState; each one picks a body layout in setContentLayoutFunction, and an
     * unknown key leaves the body empty.
     */
    public static final String MODE_LANGUAGE_CHANGE = "#LanguageChange";            // 언어 교체
    public static final String MODE_CAMERA_CHANGE = "#CameraChange";                // 카메라 타입 교체
    public static final String MODE_DOWNLOAD_FILE = "#DownloadFile";                // 일반 파일 다운로드
    public static final String MODE_PAID_TERMS = "#PaidTerms";                      // 유료 구매 이용약관 팝업
    public static final String MODE_PURCHASE_ADVICE = "#PurchaseAdvice";            // 구매 약관 및 고지
    public static final String MODE_TRA_DOWNLOAD = "#TRADownload";                  // TRA 다운로드
    public static final String MODE_TRA_DELETE = "#TRADelete";                      // TRA 삭제
    public static final String MODE_OPEN_GALLERY_TUTORIAL = "#openGalleryTutorial"; // 갤러리 보기 튜토리얼
    public static final String MODE_DECORATION_TUTORIAL = "#decorationTutorial";    // 장식 가이드 튜토리얼

    /**
     * Run by the ok button just before the dialog is dismissed; it may be null.
     */
    private View.OnClickListener okFun;
    /**
     * When set, the cancel-side button passes a changed selection to it, and the back key only
     * dismisses.
     */
    private DialogListener listener;
    private View view;
    /**
     * Root of the mode layout last inflated into contentLayout.
     */
    private View contentView;
    private String titleText;
    private String contentText;
    private String cancelText;
    private String okText;
    private LinearLayout okBtn;
    private LinearLayout cancelBtn;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private TextView titleTextViews;
    private TextView contentTextViews;
    private TextView cancelTextViews;
    private TextView okTextViews;
    /**
     * Set only by the download and TRA download layouts, so it is null in every other mode.
     */
    private ProgressBar progressBar;

    /**
     * Run by the cancel button and by the back key when no listener is set.
     */
    private Action cancelFun;
    /**
     * One item per selectable option, in the same order as the value arrays, so a list index is
     * also a value index.
     */
    private List<PopupToggleItemLayout> toggleItemList = new ArrayList<>();
    private String[] itemTexts;

    /**
     * modeState picks the layout; origState is the value when the popup opened and changeState the
     * user's current choice, or the checkbox state in paid-terms mode.
     */
    private String modeState;
    private String origState;
    private String changeState;

    private String thumbnailUrl;
    private String TRASize;
    private CommonCallback popupCallback;

    /**
     * Parallel to the labels built in setContentLayoutFunction: index i of a value array goes with
     * label i.
     */
    private String[] langValue = {"KO", "EN", "ZH"};
    private String[] cameraValue = {"video", "photo"};

    private List<MenuTree.Node> nodeList = new ArrayList<>();
    /**
     * The subset of nodeList with a positive updateSize, which is what actually gets downloaded.
     */
    private List<MenuTree.Node> nodeListDownload;
    /**
     * When false, the back key dismisses without going through the cancel button's handler.
     */
    private boolean bRunCancelFun = true;
    /**
     * Shows "(current / total)" during a multi-node TRA download.
     */
    private TextView idxText;

    public PopupFragment(String titleText, String contentText, String cancelText, String okText)
    {
        super();

        this.titleText = titleText;
        this.contentText = contentText;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    /**
     * Copies the Builder's texts and both actions; the Builder's empty-string defaults mean any
     * text left unset hides its view.
     */
    private PopupFragment(Builder builder)
    {
        super();
        this.titleText = builder.titleText;
        this.contentText = builder.contentText;
        this.cancelText = builder.cancelText;
        this.okText = builder.okText;
        this.okFun = builder.okFun;
        this.cancelFun = builder.cancelFun;
    }

    /**
     * Dismisses only while the dialog is visible, so calling it before show or after closing does
     * nothing.
     */
    public void close()
    {
        if (isVisible())
        {
            dismiss();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MenuTree.Node> getNodeList()
    {
        return nodeList;
    }

    /**
     * The key listener only gets key events while the root view holds focus, so it is made
     * focusable in touch mode and asked for focus.
     */
    private void initBackButtonEvent()
    {
        //백버튼 핸들링
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new PopupFragmentBackKeyListener(this));
    }

    /**
     * Handles a key with the View.OnKeyListener argument shape and consumes only the back-key
     * release. While the cancel button is unclickable, as during a download, the back key is not
     * consumed and the popup stays.
     */
    boolean onBackKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && cancelBtn.isClickable())
        {
            // With no listener and cancel allowed, the back key acts like a cancel tap: the cancel
            // action runs, then dismiss. Otherwise it only dismisses, skipping the listener notice
            // and the cancel action.
            if (listener == null && bRunCancelFun)
            {
                cancelBtn.callOnClick();
            }
            else
            {
                dismiss();
            }

            return true;
        }

        return false;
    }

    private void initLayout()
    {
        okBtn = view.findViewById(R.id.popup_ok_layout);
        cancelBtn = view.findViewById(R.id.popup_cancel_layout);
        contentLayout = view.findViewById(R.id.popup_content_layout);
        buttonLayout = view.findViewById(R.id.popup_button_layout);

        titleTextViews = view.findViewById(R.id.popup_title);
        contentTextViews = view.findViewById(R.id.popup_content);
        cancelTextViews = view.findViewById(R.id.popup_cancel);
        okTextViews = view.findViewById(R.id.popup_ok);
    }

    /**
     * Not cancelable, so outside touches do nothing and the back key is handled only by the
     * listener set in initBackButtonEvent.
     */
    private void setBasicLayoutFunction()
    {
        hideDialogFragmentNavigationBar();
        setCancelable(false);
        initBackButtonEvent();

        Typeface font = ResourcesCompat.getFont(requireContext(), R.font.notosanskr_regular);
        Typeface bold = ResourcesCompat.getFont(requireContext(), R.font.notosanskr_bold);

        // Each button gets its own touch listener holding both typefaces, so the press highlight
        // can switch between them.
        okBtn.setOnTouchListener(new PopupFragmentBasicTouchListenerA(this, font, bold));

        cancelBtn.setOnTouchListener(new PopupFragmentBasicTouchListenerB(this, font, bold));
    }

    /**
     * On press the ok text becomes opaque and bold; on release or cancel it goes back to the
     * 0x80-alpha (half transparent) color and regular weight. Returning false leaves the event
     * unconsumed, so the click listener still fires.
     */
    boolean onBasicLayoutTouchA(Typeface font, Typeface bold, View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            okTextViews.setTextColor(Color.parseColor("#4d4d4d"));
            okTextViews.setTypeface(bold);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
        {
            okTextViews.setTextColor(Color.parseColor("#804d4d4d"));
            okTextViews.setTypeface(font);
        }
        return false;
    }

    /**
     * Same press highlight as onBasicLayoutTouchA, applied to the cancel text.
     */
    boolean onBasicLayoutTouchB(Typeface font, Typeface bold, View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            cancelTextViews.setTextColor(Color.parseColor("#4d4d4d"));
            cancelTextViews.setTypeface(bold);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
        {
            cancelTextViews.setTextColor(Color.parseColor("#804d4d4d"));
            cancelTextViews.setTypeface(font);
        }
        return false;
    }

    /**
     * An empty title or button text hides that view, and when both button texts are empty the
     * whole button row is hidden.
     */
    private void setContentLayoutFunction(LayoutInflater inflater)
    {
        if (titleText.isEmpty())
        {
            titleTextViews.setVisibility(View.GONE);
        }

        if (okText.isEmpty())
        {
            okBtn.setVisibility(View.GONE);
        }

        if (cancelText.isEmpty())
        {
            cancelBtn.setVisibility(View.GONE);
        }

        if (okText.isEmpty() && cancelText.isEmpty())
        {
            buttonLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(modeState))
        {
            // Removes the default body set in setTextData, so in any mode only the mode layout is
            // shown.
            contentLayout.removeAllViews();
            switch (modeState)
            {
                case MODE_LANGUAGE_CHANGE:
                    // Both states start at the current value, so closing without choosing another
                    // item reports no change.
                    origState = LocaleUtils.getLocale(requireContext());
                    changeState = LocaleUtils.getLocale(requireContext());
                    // Three labels, matched by index to langValue.
                    itemTexts = new String[]{"한국어", "English(beta)", "中文(临时)"};
                    setToggleButtonLayout(inflater, LocaleUtils.getLocale(getContext()), langValue, itemTexts);
                    break;
                case MODE_CAMERA_CHANGE:
                    origState = PreferenceManager.getCameraMode();
                    changeState = PreferenceManager.getCameraMode();
                    itemTexts = new String[]{GlobalTextHelper.getInstance().getText("camera_mode_video"), GlobalTextHelper.getInstance().getText("camera_mode_photo")};
                    setToggleButtonLayout(inflater, PreferenceManager.getCameraMode(), cameraValue, itemTexts);
                    break;
                case MODE_DOWNLOAD_FILE:
                    setDownloadLayout(inflater);
                    break;
                case MODE_PAID_TERMS:
                    setPaidTermsLayout(inflater);
                    break;
                case MODE_PURCHASE_ADVICE:
                    setPurchaseAdviceLayout(inflater);
                    break;
                case MODE_TRA_DOWNLOAD:
                    setTRADownloadLayout(inflater);
                    break;
                case MODE_TRA_DELETE:
                    setTRADeleteLayout(inflater);
                    break;
                case MODE_OPEN_GALLERY_TUTORIAL:
                    setModeOpenGalleryTutorialLayout(inflater);
                    break;
                case MODE_DECORATION_TUTORIAL:
                    setModeDecorationTutorialLayout(inflater);
                    break;
            }
        }

        okBtn.setOnClickListener(new PopupFragmentContentClickListenerA(this));

        cancelBtn.setOnClickListener(new PopupFragmentContentClickListenerB(this));
    }

    /**
     * The ok action runs before dismiss, so it still sees the dialog's views.
     */
    void onContentLayoutClickA(View v)
    {
        if (okFun != null)
        {
            okFun.onClick(v);
        }
        dismiss();
    }

    /**
     * Despite its side, this handler commits the toggle choice: the listener gets localeChange and
     * then okBtn, in that order, and only when the choice differs from the starting value.
     */
    void onContentLayoutClickB(View v)
    {
        if (listener != null)
        {
            if (!origState.equals(changeState))
            {
                listener.localeChange(changeState);
                listener.okBtn();
            }
        }

        // Any exception from the cancel action, including when none was set, is printed, and
        // dismiss still runs.
        try
        {
            cancelFun.run();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        dismiss();
    }

    private void setDownloadLayout(LayoutInflater inflater)
    {
        // Inflating with contentLayout as parent attaches the layout and returns that parent, so
        // the lookups below search contentLayout.
        contentView = inflater.inflate(R.layout.popup_download, contentLayout);

        TextView downloadTextView = contentView.findViewById(R.id.popup_download_text);
        progressBar = contentView.findViewById(R.id.popup_download_progress);

        downloadTextView.setText(contentText);
    }

    /**
     * The body text must hold two parts joined by "_": the first goes to the left panel and the
     * second to the right. For example "A_B" gives "A" on the left and "B" on the right.
     */
    private void setModeDecorationTutorialLayout(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.popup_tutorial, contentLayout);

        String[] contentTextArr = contentText.split("_");

        LinearLayout backGroundLeft = contentView.findViewById(R.id.popup_tutorial_back01);
        LinearLayout backGroundRight = contentView.findViewById(R.id.popup_tutorial_back02);

        ImageView iconLeft = contentView.findViewById(R.id.popup_tutorial_icon01);
        ImageView iconRight = contentView.findViewById(R.id.popup_tutorial_icon02);

        TextView textLeft = contentView.findViewById(R.id.popup_tutorial_text01);
        TextView textRight = contentView.findViewById(R.id.popup_tutorial_text02);

        backGroundLeft.setBackgroundResource(R.drawable.sticker_bg);
        backGroundRight.setBackgroundResource(R.drawable.gallary_bg);

        iconLeft.setImageResource(R.drawable.sticker_icon);
        iconRight.setImageResource(R.drawable.gallary_icon);

        textLeft.setText(FontUtils.fontHtmlApply(contentTextArr[0]));
        textRight.setText(FontUtils.fontHtmlApply(contentTextArr[1]));
    }

    /**
     * Same two-panel tutorial as the decoration mode, but with the heart and hashtag artwork.
     */
    private void setModeOpenGalleryTutorialLayout(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.popup_tutorial, contentLayout);

        String[] contentTextArr = contentText.split("_");

        LinearLayout backGroundLeft = contentView.findViewById(R.id.popup_tutorial_back01);
        LinearLayout backGroundRight = contentView.findViewById(R.id.popup_tutorial_back02);

        ImageView iconLeft = contentView.findViewById(R.id.popup_tutorial_icon01);
        ImageView iconRight = contentView.findViewById(R.id.popup_tutorial_icon02);

        TextView textLeft = contentView.findViewById(R.id.popup_tutorial_text01);
        TextView textRight = contentView.findViewById(R.id.popup_tutorial_text02);

        backGroundLeft.setBackgroundResource(R.drawable.heart_bg);
        backGroundRight.setBackgroundResource(R.drawable.hashtag_bg);

        iconLeft.setImageResource(R.drawable.heart_icon);
        iconRight.setImageResource(R.drawable.hashtag_icon);

        textLeft.setText(FontUtils.fontHtmlApply(contentTextArr[0]));
        textRight.setText(FontUtils.fontHtmlApply(contentTextArr[1]));
    }

    private void setPaidTermsLayout(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.popup_paid_terms, contentLayout);

        TextView contentTextView = contentView.findViewById(R.id.popup_paid_terms_content_text);
        TextView checkTextView = contentView.findViewById(R.id.popup_paid_terms_access_text);
        LinearLayout checkLayout = contentView.findViewById(R.id.popup_paid_terms_layout);
        ImageView checkBtn = contentView.findViewById(R.id.popup_paid_terms_button);

        contentTextView.setText(contentText);
        checkTextView.setText("동의합니다");
        // The checkbox state is kept in changeState, not in the view.
        checkLayout.setOnClickListener(new PopupFragmentPaidTermsClickListener(this, checkBtn));
    }

    /**
     * Flips between "check" and "uncheck". changeState starts null in this mode, so the first tap
     * selects the box.
     */
    void onPaidTermsClick(ImageView checkBtn, View v)
    {
        if ("check".equals(changeState))
        {
            checkBtn.setBackgroundResource(R.drawable.check_box_nor_popup);
            changeState = "uncheck";
        }
        else
        {
            checkBtn.setBackgroundResource(R.drawable.check_box_sel_popup);
            changeState = "check";
        }
    }

    private void setPurchaseAdviceLayout(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.popup_purchase_advice, contentLayout);

        TextView contentTextView = contentView.findViewById(R.id.popup_purchase_advice_content_text);

        contentTextView.setText(FontUtils.fontHtmlApply(contentText));
    }

    /**
     * Fills the panel from setTRASize and setThumbnailUrl, so both must be called before the view
     * is created; the image loads only when a URL was given.
     */
    private void setTRADeleteLayout(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.popup_tra_delete, contentLayout);

        TextView downloadTextView = contentView.findViewById(R.id.popup_tra_delete_text);
        TextView sizeTextView = contentView.findViewById(R.id.popup_tra_delete_size);
        ImageView thumbnailView = contentView.findViewById(R.id.storage_item_delete_img);

        sizeTextView.setText(TRASize);

        if (!TextUtils.isEmpty(thumbnailUrl))
        {
            Glide.with(getContext())
                .load(thumbnailUrl)
                .placeholder(new ImageLoadProgress(getContext()).init())
                .thumbnail(0.1f)
                .into(thumbnailView);
        }
        downloadTextView.setText(contentText);
    }

    /**
     * Adds up the sizes of the nodes that need an update and shows the total as a tappable link;
     * the download starts only when the link is tapped.
     */
    private void setTRADownloadLayout(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.popup_tra_download, contentLayout);

        TextView downloadTextView = contentView.findViewById(R.id.popup_tra_download_text);
        TextView sizeTextView = contentView.findViewById(R.id.popup_tra_size_text);

        idxText = contentView.findViewById(R.id.popup_tra_index_text);
        // At most one decimal digit, with no trailing zero: 12.84 becomes "12.8" and 3.0 becomes
        // "3".
        DecimalFormat df = new DecimalFormat("#.#");

        // With no nodes the label reads "0MB …" and the index text is left as it is.
        String sizeString = "0";
        nodeListDownload = new ArrayList<>();

        if (nodeList != null && !nodeList.isEmpty())
        {
            double totalSize = 0;
            for (int i = 0; i < nodeList.size(); i++)
            {
                // Nodes with an updateSize of zero or less are neither counted nor downloaded. For
                // example sizes 12.34, 0 and 0.5 give a total of 12.84 and two nodes to download.
                if (nodeList.get(i).updateSize > 0)
                {
                    totalSize += nodeList.get(i).updateSize;
                    nodeListDownload.add(nodeList.get(i));
                }
            }
            sizeString = df.format(totalSize);
            // Shows "(1 / n)", where n is the number of nodes kept; it needs idxText, which was
            // found just above.
            setProgressBarIdx(1);
        }

        sizeTextView.setText(sizeString + "MB " + GlobalTextHelper.getInstance().getText("common_download"));
        sizeTextView.setPaintFlags(sizeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        sizeTextView.setOnClickListener(new PopupFragmentTraDownloadClickListener(this, sizeTextView));

        progressBar = contentView.findViewById(R.id.popup_tra_download_progress);

        downloadTextView.setText(contentText);
    }

    /**
     * Drops the cancel press highlight, clears the stop flag in DepthUIController, swaps the size
     * link for the progress bar, then passes the kept nodes, the popup callback and this fragment
     * to DepthUIController, starting at index 0.
     */
    void onTraDownloadClick(TextView sizeTextView, View v)
    {
        cancelBtn.setOnTouchListener(null);
        DepthUIController.getInstance().setStopDownloadProgress(false);

        sizeTextView.setVisibility(View.GONE);
        // The "(i / n)" counter is shown only when more than one node will download.
        if (nodeListDownload.size() > 1)
        {
            idxText.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);

        DepthUIController.getInstance().purchaseDownloadTra(nodeListDownload, popupCallback, this, 0);
    }

    /**
     * Fills the default views; in a mode this body text is dropped when setContentLayoutFunction
     * clears contentLayout.
     */
    private void setTextData()
    {
        titleTextViews.setText(titleText);
        contentTextViews.setText(FontUtils.fontHtmlApply(contentText));
        cancelTextViews.setText(cancelText);
        okTextViews.setText(okText);
    }

    /**
     * Here locale is the current value and settingMethod the labels. An item starts checked when
     * the current value equals toggleStr at the same index, so "EN" checks the second language
     * item. toggleStr must be at least as long as settingMethod.
     */
    private void setToggleButtonLayout(LayoutInflater inflater, String locale, String[] toggleStr, String[] settingMethod)
    {
        contentView = inflater.inflate(R.layout.popup_toggle_check, contentLayout);

        for (int i = 0; i < settingMethod.length; i++)
        {
            PopupToggleItemLayout popupLanguageItem = new PopupToggleItemLayout(getContext(), contentView.findViewById(R.id.popup_toggle_layout), settingMethod[i], locale.equals(toggleStr[i]));
            toggleItemList.add(popupLanguageItem);
        }

        setToggleItemSelect(toggleStr);
    }

    /**
     * Each item's click listener keeps its index and the value array, so a tap can mark that item
     * and record its value.
     */
    private void setToggleItemSelect(String[] toggleString)
    {
        for (int i = 0; i < toggleItemList.size(); i++)
        {
            int finalI = i;
            toggleItemList.get(i).getItemLayout().setOnClickListener(new PopupFragmentToggleClickListener(this, finalI, toggleString));
        }
    }

    /**
     * Works like a radio group: only the tapped item stays checked, and its value becomes
     * changeState, which the cancel-side button reports later.
     */
    void onToggleItemClick(int finalI, String[] toggleString, View v)
    {
        for (int j = 0; j < toggleItemList.size(); j++)
        {
            if (finalI == j)
            {
                toggleItemList.get(j).getToggle().setChecked(true);
            }
            else
            {
                toggleItemList.get(j).getToggle().setChecked(false);
            }
        }
        changeState = toggleString[finalI];
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The order matters: the views must be found before texts and handlers are set, and the
        // mode layout comes last because it clears the default body. setModeState and the mode's
        // data must be set before the dialog is shown.
        view = inflater.inflate(R.layout.fragment_popup, container, false);
        initLayout();
        setTextData();
        setBasicLayoutFunction();
        setContentLayoutFunction(inflater);
        return view;
    }

    /**
     * progress is a fraction: 0.42 becomes 42 on the bar. Each call also locks the cancel button,
     * which in turn makes the back key do nothing.
     */
    public void onProgress(float progress)
    {
        setDownloadProgress((int) (progress * 100));
        setCancelBtnClickAble(false);
    }

    @Override
    public void onResume()
    {
        // Focus is requested again on each resume so the back key still reaches the key listener.
        initBackButtonEvent();
        super.onResume();
    }

    public void setCancelBtnClickAble(boolean isClickAble)
    {
        cancelBtn.setClickable(isClickAble);
    }

    public void setCancelFun(Action cancelFun)
    {
        this.cancelFun = cancelFun;
    }

    public void setDialogListener(DialogListener listener)
    {
        this.listener = listener;
    }

    /**
     * Needs a layout that created progressBar (download or TRA download);
     * setDownloadProgressPercent is the version that checks for null.
     */
    public void setDownloadProgress(int pro)
    {
        progressBar.setProgress(pro);
    }

    public void setDownloadProgressPercent(int percent)
    {
        if (progressBar != null)
        {
            progressBar.setProgress(percent);
        }
    }

    public void setModeState(String modeState)
    {
        this.modeState = modeState;
    }

    /**
     * Replaces the list with a new one holding just this node.
     */
    public void setNode(MenuTree.Node node)
    {
        nodeList = new ArrayList<>();
        nodeList.add(node);
    }

    public void setNodeList(List<MenuTree.Node> nodeList)
    {
        // Stores the caller's list itself, so later changes the caller makes to it show up here.
        this.nodeList = nodeList;
    }

    public void setOkFun(View.OnClickListener okFun)
    {
        this.okFun = okFun;
    }

    public void setPopupCallback(CommonCallback callback)
    {
        this.popupCallback = callback;
    }

    /**
     * Needs idxText and nodeListDownload, which exist only once the TRA download layout has been
     * built.
     */
    public void setProgressBarIdx(int current)
    {
        idxText.setText("(" + current + " / " + nodeListDownload.size() + ")");
    }

    public void setRunCancelFun(boolean bRunCancelFun)
    {
        this.bRunCancelFun = bRunCancelFun;
    }

    public void setTRASize(String size)
    {
        TRASize = size;
    }

    public void setThumbnailUrl(String url)
    {
        thumbnailUrl = url;
    }

    public void show()
    {
        show(FragmentHelper.getSupportFragmentManager(), TAG_EVENT_DIALOG);
    }

    /**
     * Adds the dialog through a transaction committed with state loss allowed, so it can be shown
     * after the host saved its state. An IllegalStateException from the transaction is caught and
     * the popup is simply not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException e)
        {

        }
    }

    /**
     * Told about a changed toggle choice when the cancel-side button is tapped.
     */
    public interface DialogListener
    {
        void localeChange(String locale);

        void okBtn();
    }

    public static class Builder
    {
        private String titleText = "";
        private String contentText = "";
        private String cancelText = "";
        private String okText = "";
        private View.OnClickListener okFun;
        private Action cancelFun;

        /**
         * 생성 부분
         */
        public PopupFragment build()
        {
            return new PopupFragment(this);
        }

        /**
         * cancel함수
         */
        public Builder setCancelFun(Action cancelFun)
        {
            this.cancelFun = cancelFun;
            return this;
        }

        /**
         * cancel버튼 text
         */
        public Builder setCancelText(String cancelText)
        {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * 내용 text
         */
        public Builder setContentText(String contentText)
        {
            this.contentText = contentText;
            return this;
        }

        /**
         * ok함수
         */
        public Builder setOkFun(View.OnClickListener okFun)
        {
            this.okFun = okFun;
            return this;
        }

        /**
         * ok버튼 text
         */
        public Builder setOkText(String okText)
        {
            this.okText = okText;
            return this;
        }

        /**
         * title text
         */
        public Builder setTitle(String titleText)
        {
            this.titleText = titleText;
            return this;
        }
    }
}
