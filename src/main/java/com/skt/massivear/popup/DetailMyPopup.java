/*
 * Builds an anchored popup menu of image buttons, showing either delete and edit or report alone,
 * depending on the type given to the constructor. Each tap is handed to a DetailPopupListener
 * registered after construction. Until a listener is set, taps do nothing. One shared touch
 * listener brightens whichever button is pressed and dims it again on release.
 */
package com.skt.massivear.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.skt.massivear.R;
import com.skt.massivear.dialog.MainProgress;
import com.skt.massivear.util.OnSingleClickListener;

import java.util.ArrayList;

public class DetailMyPopup extends RelativePopupWindow {

    private final String TAG = "!!!DetailMyPopup!!!";
    private DetailPopupListener listener;
    private MainProgress mainProgress;

    private ImageView deleteImage;
    private ImageView editImage;
    private ImageView reportImage;

    /**
     * Type values for the constructor. Only REPORT_POPUP is tested, so MY_POPUP or any other value
     * gives the delete and edit menu.
     */
    public static int MY_POPUP = 0;
    public static int REPORT_POPUP = 1;

    public DetailMyPopup(Context context, int type, FragmentActivity activity, ArrayList<String> userIdList) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.detail_my_popup_menu, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);

        deleteImage = contentView.findViewById(R.id.detail_popup_delete_iv);
        editImage = contentView.findViewById(R.id.detail_popup_edit_iv);
        reportImage = contentView.findViewById(R.id.detail_popup_report_iv);

        // 0.6 is the resting alpha, and touchListener restores it on ACTION_UP.
        deleteImage.setAlpha(0.6f);
        editImage.setAlpha(0.6f);
        reportImage.setAlpha(0.6f);

        // touchListener is a field initializer, which runs before this constructor body, so it is
        // already non-null here.
        deleteImage.setOnTouchListener(touchListener);
        editImage.setOnTouchListener(touchListener);
        reportImage.setOnTouchListener(touchListener);

        // Visibility is set explicitly both ways, so the result does not depend on the defaults in
        // the layout. Only the visible buttons get click listeners.
        if(type == REPORT_POPUP){
            deleteImage.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
            reportImage.setVisibility(View.VISIBLE);

            reportImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The listener is read when the tap happens, not when the click listener is
                    // built, so a listener set after construction still receives taps.
                    if(listener != null) listener.reportClick();
                }
            });
        }else{
            deleteImage.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.VISIBLE);
            reportImage.setVisibility(View.GONE);

            deleteImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if(listener != null) listener.deleteClick();
                }
            });
            editImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if(listener != null) listener.editClick();
                }
            });
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the OnSingleClickListener on the same view
     * still receives the taps it turns into clicks.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(1.0f);
                    break;

                case MotionEvent.ACTION_UP:
                    v.setAlpha(0.6f);
                    break;
            }
            return false;
        }
    };



    /**
     * Passes the report action to the listener, just as a tap on the report button does.
     */
    private void setLoginReport(){
        if(listener != null) listener.reportClick();
    }




    public interface DetailPopupListener{
        void deleteClick();
        void editClick();
        void reportClick();
    }

    /**
     * A null argument is ignored, so an existing listener stays in place and cannot be cleared
     * this way.
     */
    public void setDetailPopupListener(DetailPopupListener listener){
        if(listener != null){
            this.listener = listener;
        }
    }


    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean animated) {
        // Hands all placement arguments unchanged to RelativePopupWindow.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, animated);
    }
}
