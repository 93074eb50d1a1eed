/*
 * Shows a small floating option bar beside the selected sticker, with a timer button and an edit
 * button. A single shared instance needs setParentView and setDecorationFragment before init,
 * because init adds the bar to the parent view and button clicks use the fragment. show places the
 * bar above the sticker, or below it in a flipped layout when there is no room. It fades the bar
 * in while it slides 0.25 of its height away from the sticker. After a 3-second pause it slides
 * back and fades out, then hides. Each button pair, main and flipped, leads to the same action,
 * and each action hides the bar first.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.sticker.TextSticker;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;

public class StickerOptionManager {
    /**
     * Single shared instance, so state from one show persists into the next.
     */
    private static StickerOptionManager instance;
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet2;
    private Context context;
    /**
     * Start and end translationY of the slide-in; the auto-hide animation runs the same pair in
     * reverse.
     */
    private float currentY;
    private NewDecorationFragment decoFragment;
    private View editBtn;
    private View editFlipBtn;
    private View flipLayout;
    /**
     * Decided once in init from the sticker view's size; a view not yet laid out has width and
     * height 0, which also counts as square.
     */
    private boolean isScreenSquare;
    private View mainLayout;
    private ViewGroup parentView;
    private Sticker sticker;
    private StickerView stickerView;
    private float targetY;
    private View timerBtn;
    private View timerFlipBtn;
    private View view;

    private StickerOptionManager() {
    }

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static StickerOptionManager getInstance() {
        if (instance == null) {
            instance = new StickerOptionManager();
        }
        return instance;
    }

    /**
     * Edit is enabled only for text stickers. Other stickers get 0.6 alpha and are not clickable.
     */
    private void initButtonType(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            this.editBtn.setAlpha(1.0f);
            this.editFlipBtn.setAlpha(1.0f);
            this.editBtn.setClickable(true);
            this.editFlipBtn.setClickable(true);
        } else {
            this.editBtn.setAlpha(0.6f);
            this.editFlipBtn.setAlpha(0.6f);
            this.editBtn.setClickable(false);
            this.editFlipBtn.setClickable(false);
        }
        // For photo content the timer buttons are dimmed and made unclickable. Nothing in this
        // method enables them again for other content.
        if (this.decoFragment.userContentType == UserContentType.PHOTO) {
            this.timerBtn.setAlpha(0.6f);
            this.timerFlipBtn.setAlpha(0.6f);
            this.timerBtn.setClickable(false);
            this.timerFlipBtn.setClickable(false);
        }
    }

    /**
     * Cancels both the slide-in and the pending auto-hide, so a new show or hide starts from a
     * known state.
     */
    private void resetAnimator() {
        this.view.setClickable(false);
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
            this.animatorSet = null;
        }
        AnimatorSet animatorSet2 = this.animatorSet2;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
            this.animatorSet2 = null;
        }
    }

    /**
     * Also turns off the sticker's selection border so the bar and the border disappear together.
     */
    public void hide() {
        resetAnimator();
        this.view.setAlpha(0.0f);
        this.view.setVisibility(8);
        this.view.setClickable(false);
        this.view.setFocusable(false);
        this.stickerView.setShowBorder(false);
    }

    /**
     * parentView must already be set, or addView at the end fails. The bar starts transparent and
     * unclickable until show runs.
     */
    public void init(StickerView stickerView) {
        this.stickerView = stickerView;
        this.view = View.inflate(MessagingUnityPlayerActivity.getInstance(), R.layout.decoration_new_sticker_option, null);
        this.mainLayout = this.view.findViewById(R.id.sticker_option_layout);
        this.flipLayout = this.view.findViewById(R.id.sticker_option_layout_flip);
        this.timerBtn = this.view.findViewById(R.id.option_timer);
        this.timerFlipBtn = this.view.findViewById(R.id.option_timer_flip);
        this.editBtn = this.view.findViewById(R.id.option_edit);
        this.editFlipBtn = this.view.findViewById(R.id.option_edit_flip);
        Context activityContext = MessagingUnityPlayerActivity.getInstance();
        this.context = activityContext;
        // The bar is fixed at 97 x 81 dp regardless of its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(activityContext, 97.0f), DimenUtil.dpToPx(this.context, 81.0f));
        this.view.setLayoutParams(layoutParams);
        this.view.setAlpha(0.0f);
        this.view.setClickable(false);
        this.timerBtn.setOnClickListener(new StickerOptionManagerTimerClickListener(this));
        this.timerFlipBtn.setOnClickListener(new StickerOptionManagerTimerFlipClickListener(this));
        this.editBtn.setOnClickListener(new StickerOptionManagerEditClickListener(this));
        this.editFlipBtn.setOnClickListener(new StickerOptionManagerEditFlipClickListener(this));
        // Labels come from GlobalTextHelper, with built-in fallback strings when no text is found
        // for the key.
        String timerText = GlobalTextHelper.getInstance().getTextFallback("deco_sticker_option_timer", "시간 설정");
        String editText = GlobalTextHelper.getInstance().getTextFallback("deco_sticker_option_edit", "편집");
        TextView timerTextView = (TextView) this.view.findViewById(R.id.option_timer_text);
        TextView editTextView = (TextView) this.view.findViewById(R.id.option_edit_text);
        TextView timerFlipTextView = (TextView) this.view.findViewById(R.id.option_timer_text_flip);
        TextView editFlipTextView = (TextView) this.view.findViewById(R.id.option_edit_text_flip);
        timerTextView.setText(timerText);
        editTextView.setText(editText);
        timerFlipTextView.setText(timerText);
        editFlipTextView.setText(editText);
        this.isScreenSquare = false;
        // Measured here only, so later size changes to the sticker view do not update this flag.
        if (stickerView.getWidth() == stickerView.getHeight()) {
            this.isScreenSquare = true;
        }
        this.parentView.addView(this.view);
    }

    public void onTimerClick(View view) {
        onAdjustTime();
    }

    public void onTimerFlipClick(View view) {
        onAdjustTime();
    }

    public void onEditClick(View view) {
        onEdit();
    }

    public void onEditFlipClick(View view) {
        onEdit();
    }

    /**
     * Hides the bar, which also cancels its auto-hide, then opens the timer page for the sticker
     * last passed to show.
     */
    public void onAdjustTime() {
        hide();
        this.decoFragment.getTimerPageController().show(this.sticker);
    }

    /**
     * Reuses the text sticker double-tap path to start editing the current sticker.
     */
    public void onEdit() {
        hide();
        StickerViewManager.getInstance().onTextStickerDoubleTap(this.sticker);
    }

    public void setDecorationFragment(NewDecorationFragment newDecorationFragment) {
        this.decoFragment = newDecorationFragment;
    }

    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    /**
     * Places and animates the bar from the sticker's mapped centre and current height. It depends
     * on the view's measured width, so the first show after init may use width 0.
     */
    public void show(Sticker sticker) {
        this.sticker = sticker;
        initButtonType(sticker);
        PointF mappedCenterPoint = sticker.getMappedCenterPoint();
        float centerX = mappedCenterPoint.x;
        float centerY = mappedCenterPoint.y;
        float currentHeight = sticker.getCurrentHeight();
        float width = (float) this.view.getWidth();
        // The bar is centred on the sticker and clamped 5 dp inside the parent. For example, with
        // width 200, parent 1080 and a 15 px margin, a centre of 1050 gives left 950, and 950 +
        // 200 reaches 1065, so left becomes 865.
        float left = centerX - (width / 2.0f);
        float margin = (float) DimenUtil.dpToPx(this.context, 5.0f);
        if (left <= margin) {
            left = margin;
        } else if (left + width >= ((float) this.parentView.getWidth()) - margin) {
            left = (((float) this.parentView.getWidth()) - margin) - width;
        }
        // The animator below sets translationY, which replaces the y set here.
        this.view.setX(left);
        this.view.setY(centerY);
        float optionHeight = (float) DimenUtil.dpToPx(this.context, 80.0f);
        float stickerTop = centerY - (currentHeight / 2.0f);
        // Above the sticker, the slide goes from 0.9 to 1.15 bar heights above its top edge, so
        // the bar rises by 0.25 of its height.
        this.currentY = stickerTop - (0.9f * optionHeight);
        this.targetY = stickerTop - (optionHeight * 1.15f);
        // Both values go through the same conversion, so this tests whether the target lies less
        // than 150 pixels from the top.
        if (DimenUtil.pxToDp(this.context, this.targetY) < DimenUtil.pxToDp(this.context, 150.0f)) {
            // Not enough room above the sticker: place the flipped layout below it
            float stickerBottom = centerY + (currentHeight / 2.0f);
            // Below the sticker, the slide goes from 0.1 bar heights above its bottom edge to 0.15
            // below it, moving away from the sticker.
            this.currentY = (0.9f * optionHeight) + stickerBottom - optionHeight;
            this.targetY = stickerBottom + (optionHeight * 1.15f) - optionHeight;
            this.mainLayout.setVisibility(8);
            this.flipLayout.setVisibility(0);
        } else {
            this.mainLayout.setVisibility(0);
            this.flipLayout.setVisibility(8);
        }
        // Adds the sticker view's own y offset to both ends when the view was square at init.
        if (this.isScreenSquare) {
            float y = this.stickerView.getY();
            this.currentY += y;
            this.targetY += y;
        }
        float rootHeight = (float) this.stickerView.getRootView().getHeight();
        float bottomInset = (float) DimenUtil.dpToPx(this.context, 65.0f);
        float targetY = this.targetY;
        // Keeps the bar above a 65 dp bottom inset while keeping the slide distance. For example,
        // with root 2000, inset 195 and bar 240, the limit is 1565; a target of 1700 and start of
        // 1640 become 1565 and 1505.
        float maxTargetY = (rootHeight - bottomInset) - optionHeight;
        if (targetY > maxTargetY) {
            float distance = targetY - this.currentY;
            this.targetY = maxTargetY;
            this.currentY = maxTargetY - distance;
        }
        // Cancels any animation still running from a previous show before starting a new one.
        resetAnimator();
        this.view.setVisibility(0);
        this.animatorSet = new AnimatorSet();
        // Slide and fade run together for 200 ms.
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(this.view, "translationY", this.currentY, this.targetY), ObjectAnimator.ofFloat(this.view, "alpha", 0.0f, 1.0f));
        this.animatorSet.setDuration(200);
        this.animatorSet.setInterpolator(new AccelerateInterpolator());
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                StickerOptionManager.this.view.setClickable(true);
                StickerOptionManager.this.view.setFocusable(true);
                // The bar becomes clickable only once it is fully shown. The reverse animation is
                // then queued from the same targetY and currentY fields.
                StickerOptionManager.this.animatorSet2 = new AnimatorSet();
                StickerOptionManager.this.animatorSet2.playTogether(ObjectAnimator.ofFloat(StickerOptionManager.this.view, "translationY", StickerOptionManager.this.targetY, StickerOptionManager.this.currentY), ObjectAnimator.ofFloat(StickerOptionManager.this.view, "alpha", 1.0f, 0.0f));
                StickerOptionManager.this.animatorSet2.setInterpolator(new AccelerateInterpolator());
                StickerOptionManager.this.animatorSet2.setDuration(200);
                // The bar stays for 3 s, then takes 200 ms to slide back and fade, then hide
                // resets it and removes the sticker border.
                StickerOptionManager.this.animatorSet2.setStartDelay(3000);
                StickerOptionManager.this.animatorSet2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        StickerOptionManager.this.hide();
                    }
                });
                StickerOptionManager.this.animatorSet2.start();
            }
        });
        this.animatorSet.start();
    }
}
