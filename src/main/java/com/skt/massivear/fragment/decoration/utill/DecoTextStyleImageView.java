/*
 * Image view holding a state from 0 to 2 that setImage turns into one of three drawables loaded
 * with Glide. addState steps 0, 1, 2 and back to 0. Neither addState nor setState reloads the
 * image, so the picture changes only when setImage is called.
 */
package com.skt.massivear.fragment.decoration.utill;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;

public class DecoTextStyleImageView extends AppCompatImageView {
    private int state = 0;

    public DecoTextStyleImageView(Context context) {
        super(context);
    }

    public DecoTextStyleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoTextStyleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addState() {
        state++;
        if (state >= 3) {
            state = 0;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setImage(int state) {
        this.state = state;
        // Values outside 0 to 2 are still stored but load no drawable, so the current image stays.
        switch (state) {
            case 0:
                Glide.with(getContext()).load(R.drawable.ic_text_left_sel).into(this);
                break;
            case 1:
                Glide.with(getContext()).load(R.drawable.ic_text_midde_sel).into(this);
                break;
            case 2:
                Glide.with(getContext()).load(R.drawable.ic_text_right_sel).into(this);
                break;
        }
    }

}
