/*
 * A DialogFragment whose one method sets a show listener on its dialog; getDialog is used
 * unchecked, so call it only once the dialog exists.
 */
package com.skt.massivear.popup;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {

    // Registers a show listener that currently does nothing
    public void hideDialogFragmentNavigationBar() {
        Dialog dialog = this.getDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }
}
