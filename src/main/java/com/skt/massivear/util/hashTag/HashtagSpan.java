/*
 * A clickable hashtag span that reports its text, without the leading '#', to a listener and draws
 * itself bold, white and not underlined. LinkTouchMovementMethod sets its pressed flag during a
 * touch and hands the final up event to LinkMovementMethod, which calls onClick.
 */
package com.skt.massivear.util.hashTag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.skt.massivear.R;

public class HashtagSpan extends ClickableSpan {
    private Context context;
    private ClickEventListener listener = null;

    private boolean isPressed;
    private int pressedBackgroundColor;
    private int normalTextColor;
    private int pressedTextColor;

    public interface ClickEventListener {
        void onClickEvent(String hashTag);
    }

    public HashtagSpan(Context context, int pressedBackgroundColor, int normalTextColor, int pressedTextColor) {
        this.context = context;
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
    }

    @Override
    public void onClick(View view) {
        // The view must be a TextView whose text is Spanned and still holds this span; the span's
        // own start and end locate the tag.
        Spanned s = (Spanned) ((TextView) view).getText();
        int start = s.getSpanStart(this);
        int end = s.getSpanEnd(this);
        // Skips the first character of the span, taken to be '#'. For example, a span over "#ar"
        // reports "ar".
        String hashTag =  s.subSequence(start + 1, end).toString();
        if (listener != null) listener.onClickEvent(hashTag);
    }

    public void setOnClickEventListener(ClickEventListener listener) {
        this.listener = listener;
    }

    /**
     * Set to true on touch down and cleared on move-away, up or cancel by LinkTouchMovementMethod.
     */
    public void setPressed(boolean isSelected) {
        this.isPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the link colour first; setColor below then replaces it with
        // white.
        super.updateDrawState(ds);
        Typeface regularTF = ResourcesCompat.getFont(context, R.font.notosanskr_bold);
        ds.setTypeface(regularTF);
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(false);
    }
}
