/*
 * Wraps a modal Dialog that shows the loading layout over a dimmed window. The constructor builds
 * the dialog once, and show, showWithBackground, dismiss and setOnCancelListener act on it only
 * when it exists. Each of these swallows any exception, so a failure never reaches the caller.
 */
package tid.sktelecom.ssolib.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import tid.sktelecom.ssolib.R;

public class LoadingDialog extends LinearLayout {

    Dialog dialog;

    public LoadingDialog(Context c) {
        super(c);

        // With a null context no dialog is created, so every later call does nothing. If setup
        // throws partway, the dialog keeps whatever configuration was applied before the failure.
        if(c != null) {
            try {
                dialog = new Dialog(c, R.style.Dialog);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                LayoutInflater inflater = LayoutInflater.from(c);
                View v = inflater.inflate(R.layout.layout_loading, null);
                dialog.setContentView(v);

                // The back key can cancel the dialog because setCancelable is true, but touches
                // outside it cannot; dimAmount 0.7 darkens what lies behind.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().getAttributes().dimAmount = 0.7f;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {

            }
        }else {
            dialog = null;
        }
    }

    public void show() {
        try {
            if(dialog != null && !dialog.isShowing()) {
                // Resets the background to transparent because an earlier showWithBackground may
                // have left a color on the same dialog.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void showWithBackground(int color) {
        try {
            if(dialog != null && !dialog.isShowing()) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
                dialog.show();
            }
        } catch (Exception e) {

        }

    }

    public void dismiss() {
        try {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        try {
            if(dialog != null) {
                dialog.setOnCancelListener(listener);
            }
        } catch (Exception e) {

        }

    }

}
