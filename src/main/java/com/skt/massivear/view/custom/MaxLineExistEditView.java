/*
 * An edit text that holds its content within the line limit from getMaxLines and a character limit
 * given through setTextCountView, and shows the current length in an optional counter view. One
 * TextWatcher saves the text before each change, then rolls back or cuts the result when it goes
 * past either limit. A paste from the context menu sets a flag that the delayed restore step
 * checks. Warnings reuse a single Toast, and the back key seen before the IME is forwarded to an
 * optional listener.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.util.GlobalTextHelper;

public class MaxLineExistEditView extends androidx.appcompat.widget.AppCompatEditText {

    private final String TAG = "!!!MaxLineExistEditView!!!";

    public interface OnBackPressListener {
        void onBackPress();
    }

    private OnBackPressListener _listener;
    private TextView textCountView;
    private Context context;
    /**
     * Text captured before the latest edit, already cut to maxLength, used to roll back rejected
     * edits.
     */
    private String previousString = "";
    private int oldLineCount = 0;
    private boolean isPaste;
    private int textLength = 0;
    /**
     * Stays 0 until setTextCountView is called; at 0, any non-empty text counts as too long and is
     * cut to nothing, so callers set it before input starts.
     */
    private int maxLength = 0;
    private Toast toast;

    public MaxLineExistEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        addTextChangedListener(textWatcher);
    }

    public MaxLineExistEditView(Context context) {
        super(context);
        this.context = context;

        addTextChangedListener(textWatcher);
    }

    public MaxLineExistEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        addTextChangedListener(textWatcher);
    }

    private void showToastMessage(String message) {
        int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;

        if (toast == null) {
            toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, heightPixels / 6);
            toast.show();

            // Registered only when the toast is first created, so the pause listener is attached
            // once per view and only after toast exists.
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(new MaxLineExistEditViewPauseListener(this));

        } else if (toast.getView() == null || !toast.getView().isShown()) {
            toast.setText(message);
            toast.show();
        }
    }

    void cancelToastOnPause() {
                toast.cancel();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            oldLineCount = getLineCount();
            previousString = s.toString();

            if (previousString.length() > maxLength)
                previousString = previousString.substring(0, maxLength);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textLength = length();
            if (textCountView != null) {
                if (textLength >= maxLength) {
                    textCountView.setText(String.valueOf(maxLength));
                } else {
                    textCountView.setText(String.valueOf(textLength));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Detached while this method changes the text itself, otherwise clear, append and
            // setText would re-enter the watcher; it is reattached at the end.
            MaxLineExistEditView.this.removeTextChangedListener(this);

            // Rolls back an edit that moves the line count from within the limit to exactly one
            // past it, for example from 3 to 4 lines when getMaxLines is 3; a jump to two or more
            // lines past, such as a multi-line paste, is caught by the next branch whatever the
            // old count.
            if (getLineCount() == getMaxLines() + 1 && oldLineCount <= getMaxLines()) {
                editable.clear();
                editable.append(previousString);
                setSelection(length());

                showToastMessage(GlobalTextHelper.getInstance().getText("opengallery_line_length_max"));

            } else if (getLineCount() > getMaxLines() + 1) {
                editable.clear();
                editable.append(previousString);
                setSelection(length());
                showToastMessage(GlobalTextHelper.getInstance().getText("opengallery_line_length_max"));
            } else if (textLength > maxLength) {
                // Restore the previous text shortly after, unless the change came from a paste
                new Handler().postDelayed(new MaxLineExistEditViewAfterTextChangedRunnable(MaxLineExistEditView.this, editable), 50);
                setSelection(length());
                showToastMessage(GlobalTextHelper.getInstance().getText("etc_character_exceeded"));
            }
            // Runs apart from the branches above: text still over the limit is cut at once to its
            // first maxLength characters, so 12 characters with a limit of 10 keep the first 10.
            if (length() > maxLength) {
                String previousString = getText().toString();
                previousString = previousString.substring(0, maxLength);
                setText(previousString);
                setSelection(length());
            }
            textLength = length();
            // The counter shows maxLength at or above the limit, never a larger number.
            if (textCountView != null) {
                if (textLength >= maxLength) {
                    textCountView.setText(String.valueOf(maxLength));
                } else {
                    textCountView.setText(String.valueOf(textLength));
                }
            }
            MaxLineExistEditView.this.addTextChangedListener(this);
        }
    };

    public void clearPasteFlag(){
        isPaste = false;
    }

    public void cancelToast(){
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the UP action fires the listener, so one press calls it once; the event still goes
        // to super for normal IME handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && _listener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                _listener.onBackPress();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);

        if(id == android.R.id.paste){
            // Set after super has already inserted the pasted text and run the watcher, but before
            // any task that watcher pass posted with a 50 ms delay can run; the task posted here
            // runs after that one.
            isPaste = true;
            new Handler().postDelayed(new MaxLineExistEditViewContextMenuRunnable(this),100);
        }
        return consumed;
    }

    /**
     * Puts back the saved pre-edit text only when the latest change was not a paste.
     */
    void restoreUnlessPasted(Editable editable) {
                    if (!isPaste) {
                        editable.clear();
                        editable.append(previousString);
                    }
    }

    void resetPasteFlag() {
                isPaste = false;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this._listener = listener;
    }

    public void setTextCountView(TextView textCountView, int maxLength) {
        this.textCountView = textCountView;
        this.maxLength = maxLength;
    }
}
