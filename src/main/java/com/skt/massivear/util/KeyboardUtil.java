/*
 * Singleton helpers that focus an edit field and show the soft keyboard, hide it, or toggle it.
 * Each call fetches the InputMethodManager into the shared imm field. Both focus methods also
 * install back handling that moves focus to a given view.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.skt.massivear.view.custom.MaxLineExistEditView;

public class KeyboardUtil {
    private static  KeyboardUtil instance;
    private InputMethodManager imm;

    public static KeyboardUtil getInstance(){
        if(instance == null){
            instance = new KeyboardUtil();
        }
        return instance;
    }

    public void focusAndShowKeyboard(final Context context, EditText et, final View reFocusView) {
        et.setOnKeyListener(new KeyboardUtilOnKeyListener(reFocusView));

        et.requestFocus();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Shows the keyboard 300 ms after requestFocus, so the field already has focus when
        // showSoftInput runs. The runnable reads the imm field when it runs, not when it was
        // posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
        // Puts the cursor after the existing text, e.g. "hello" gives selection 5.
        et.setSelection(et.getText().length());
    }

    static boolean handleFocusAndShowKey(View reFocusView, View view, int keyCode, KeyEvent event) {
        // Acts only on the back key's release, not its press. Returns false so the key event is
        // not consumed and other handlers still see it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            reFocusView.requestFocus();
        }
        return false;
    }

	public void focusAndShowKeyboard(final Context context, MaxLineExistEditView et, final View reFocusView) {

		// The custom view's own back-press callback clears the field's focus before moving focus
		// to reFocusView.
		et.setOnBackPressListener(new MaxLineExistEditView.OnBackPressListener() {
			@Override
			public void onBackPress() {
				et.clearFocus();
				reFocusView.requestFocus();
			}
		});

		et.requestFocus();
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
		et.setSelection(et.getText().length());
	}

    public void toggleKeyboard(Context context) {
        if(context != null){
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput(0, 0) shows the keyboard if it is hidden and hides it if it is
            // shown. A null context does nothing.
            imm.toggleSoftInput(0, 0);
        }
    }

    public void unfocusAndHideKeyboard(Context context, EditText et) {
        // Focus is cleared even when context is null; only hiding the keyboard is skipped.
        et.clearFocus();
        if(context != null){
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

}
