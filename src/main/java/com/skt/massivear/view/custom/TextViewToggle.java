/*
 * A TextView that reports every change of its selected state to one optional listener, so callers
 * can react to setSelected calls without polling the view.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewToggle extends TextView {

    private onSelectedListener selectedListener;

    public TextViewToggle(Context context) {
        super(context);
    }

    public TextViewToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public TextViewToggle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface onSelectedListener {
        public void onSelected(boolean selected);
    }

    public void setOnSelectedListener(onSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // The listener runs after super has updated the state, and on every call, even when the
        // new value equals the old one.
        super.setSelected(selected);
        if (selectedListener != null) {
            selectedListener.onSelected(selected);
        }
    }
}
