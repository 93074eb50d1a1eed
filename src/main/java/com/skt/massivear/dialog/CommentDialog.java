/*
 * Shows an action menu for a comment. The owner menu offers edit and delete, any other menu offers
 * report, and both offer cancel. The menu type is fixed in the constructor. onCreateView inflates
 * the layout, sets localized labels, hides the options that do not apply and wires the clicks.
 * Edit, delete and report go to the listener given to setCommentDialogListener. Cancel and back
 * only dismiss.
 */
package com.skt.massivear.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.skt.massivear.R;
import com.skt.massivear.popup.CustomDialogFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;

public class CommentDialog extends CustomDialogFragment {
    private final String TAG = "@@@CommentDialog@@@";
    private TextView update;
    private TextView delete;
    private TextView report;
    private TextView cancel;
    /**
     * Extra views hidden along with one option set: view1 in the owner menu, view2 and view3 in
     * the other menu.
     */
    private View view1, view2, view3;

    private CommentDialogListener listener;

    /**
     * Values for menuType; any value other than MY_MENU takes the OTHERS_MENU branch in
     * onCreateView.
     */
    public static final int MY_MENU = 0;
    public static final int OTHERS_MENU = 1;

    private int menuType;

    public CommentDialog(int menuType) {
        this.menuType = menuType;
    }

    /**
     * Looks up the option views and sets their labels from GlobalTextHelper keys. It must run
     * after inflation and before onCreateView touches visibility or listeners, because those steps
     * use these fields.
     */
    private void initLayout(View view) {
        update = view.findViewById(R.id.comment_dialog_update_tv);
        delete = view.findViewById(R.id.comment_dialog_delete_tv);
        report = view.findViewById(R.id.comment_dialog_report_tv);
        cancel = view.findViewById(R.id.comment_dialog_cancel_tv);

        view1 = view.findViewById(R.id.comment_dialog_view1);
        view2 = view.findViewById(R.id.comment_dialog_view2);
        view3 = view.findViewById(R.id.comment_dialog_view3);

        update.setText(GlobalTextHelper.getInstance().getText("opengallery_edit_title"));
        delete.setText(GlobalTextHelper.getInstance().getText("opengallery_delete_text"));
        report.setText(GlobalTextHelper.getInstance().getText("opengallery_report_text"));
        cancel.setText(GlobalTextHelper.getInstance().getText("common_cancel"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back closes the menu directly and does not tell the listener.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.comment_dialog, container);

        hideDialogFragmentNavigationBar();

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Title removal is requested here, before onCreateView returns the view that becomes the
        // dialog content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside keeps the menu open; inside the dialog only cancel or back closes it.
        getDialog().setCanceledOnTouchOutside(false);

        initLayout(v);

        // Example: menuType 0 keeps edit and delete and hides report with view1. menuType 1, or
        // any other value, keeps only report and cancel.
        if(menuType == MY_MENU) {
            report.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        } else {
            update.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }

        update.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is optional; with none set, edit, delete and report do nothing and
                // the menu stays open.
                if (listener != null) {
                    listener.updateClick();
                }
            }
        });

        delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.deleteClick();
                }
            }
        });

        report.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.reportClick();
                }
            }
        });

        // Cancel never reaches the listener.
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        return v;
    }

    /**
     * Each click reads this field when it is tapped, so the listener may be set before or after
     * the dialog is shown.
     */
    public void setCommentDialogListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    public interface CommentDialogListener {
        void updateClick();
        void deleteClick();
        void reportClick();
    }
}
