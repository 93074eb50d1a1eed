/*
 * Builds a PopupWindow that holds one ImageView per drawable resource id and computes offsets for
 * placing it next to an anchor view. createPopup fills ivArr, so setClickListener works only after
 * it has run. Positions follow the order of imageList.
 */
package com.skt.massivear.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.skt.massivear.R;
import com.skt.massivear.util.DimenUtil;

import java.util.ArrayList;

public class ImagePopupManager {

    /**
     * Measured in dp and converted to pixels at each use through DimenUtil.dpToPx.
     */
    private final int POPUP_WIDTH = 50;
    private final int HORIZONTAL_SPACING = 11;
    private final int VERTICAL_SPACING = 10;

    private Context mContext;
    private ArrayList<Integer> imageList;
    private View anchorView;
    /**
     * Sized to the list in the constructor. Its entries stay null until createPopup runs.
     */
    private ImageView[] ivArr;

    public ImagePopupManager(Context context, ArrayList<Integer> imageList, View anchorView) {
        this.mContext = context;
        this.imageList = imageList;
        this.anchorView = anchorView;
        this.ivArr = new ImageView[imageList.size()];
    }

    public PopupWindow createPopup() {
        //Inflate the layout
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupLayout = (ViewGroup) inflater.inflate(R.layout.popup_detail, null);

        for(int i=0; i<imageList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Each image gets a 10dp bottom margin except the last, which gets 10 - 5 = 5dp.
            if(i != imageList.size()-1)
                params.bottomMargin = DimenUtil.dpToPx(mContext, VERTICAL_SPACING);
            else
                params.bottomMargin = DimenUtil.dpToPx(mContext, VERTICAL_SPACING-5);

            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);

            // Each list entry is used as a background resource id. That id decides the image and,
            // with adjustViewBounds, its height.
            imageView.setBackgroundResource(imageList.get(i));
            // The resting alpha is 0.4. The touch listener below raises it to 0.8 while pressed
            // and drops it back on release.
            imageView.setAlpha(0.4f);

            // Calling createPopup again overwrites these entries with the new views, so later
            // listeners attach to the newest popup.
            ivArr[i] = imageView;

            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.8f);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setAlpha(0.4f);
                            break;
                    }
                    return false;
                }
            });

            popupLayout.addView(imageView);
        }

        // The width is fixed at POPUP_WIDTH dp and the height wraps the images. The final true
        // makes the window focusable.
        PopupWindow popupWindow = new PopupWindow(
                popupLayout,
                DimenUtil.dpToPx(mContext, POPUP_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        return popupWindow;
    }

    public int getXoff() {
        // Moves the popup left by its own width plus an 11dp gap, 50 + 11 = 61dp in all, which
        // places it beside the anchor on the left.
        return -DimenUtil.dpToPx(mContext, POPUP_WIDTH+HORIZONTAL_SPACING);
    }

    public int getYoff() {
        // Lifts the popup by the anchor's height plus 10dp. For an anchor 100 px tall and 10dp
        // converting to 30 px, the offset is -130. getHeight returns 0 before the anchor is laid
        // out.
        return -(anchorView.getHeight() + DimenUtil.dpToPx(mContext, VERTICAL_SPACING));
    }

    public void setClickListener(int position, View.OnClickListener clickListener) {
        // The position must be from 0 to imageList.size() - 1, and createPopup must already have
        // run, or the array access or the null entry throws.
        ivArr[position].setOnClickListener(clickListener);
    }
}
