/*
 * Shows an anchored info popup whose title and body come from GlobalTextHelper text keys. Tapping
 * outside or releasing the back key closes it.
 */
package com.skt.massivear.popup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.skt.massivear.R;
import com.skt.massivear.util.GlobalTextHelper;

public class OpenInfoPopup extends RelativePopupWindow {

    TextView content;
    TextView title;

    public OpenInfoPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.open_gallery_info_popup, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        // A focusable popup receives key events, which the back-key listener on the content view
        // depends on.
        this.setFocusable(true);

        initBackButtonEvent(contentView);

        content = contentView.findViewById(R.id.open_popup_content);
        title = contentView.findViewById(R.id.open_popup_title);

        // The text is looked up once here, so the popup keeps whatever strings were current when
        // it was built.
        content.setText(GlobalTextHelper.getInstance().getText("main_opengallery_tooltip"));
        title.setText(GlobalTextHelper.getInstance().getText("open_post_information"));
    }


    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean animated) {
        // Passes all placement arguments unchanged to RelativePopupWindow.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, animated);
    }


    private void initBackButtonEvent(View view) {
        // Attaches a key listener, built around this popup, to the root content view.
        view.setOnKeyListener(new OpenInfoPopupBackKeyListener(this));
    }

    /**
     * Acts only on the back key's ACTION_UP, so the press and its release close the popup once.
     * Returning true consumes the event. Every other key returns false and passes on.
     */
    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }
}
