/*
 * Edit text that limits input to a number of lines and characters per line set by setLimitValue,
 * which also attaches the text watcher. Before each change the watcher saves the old text and line
 * count. After the change it rolls back to that snapshot when a limit is broken, inserts a line
 * break once a line fills, and removes a trailing break on deletion. Limit toasts are shown one at
 * a time and are cancelled by any key before the IME.
 */
package com.skt.massivear.fragment.decoration.utill;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.skt.massivear.util.GlobalTextHelper;

public class DecoEditText extends AppCompatEditText {
    private OnBackPressListener listener;
    private int oldLineCount = 0;
    /**
     * Snapshot of the text before the latest change, cut to maxLength; afterTextChanged restores
     * it when a limit is broken.
     */
    private String previousString = "";
    private boolean isReachedLine1 = false;
    private boolean isReachedLine2 = false;
    /**
     * These limits stay 0 until setLimitValue runs, and the watcher is attached only there.
     */
    private int maxLength = 0;
    private int maxTextForLine = 0;
    private int textLength = 0;
    private android.widget.Toast toast;
    private Context context;

    public DecoEditText(Context context) {
        super(context);
        this.context = context;
    }

    public DecoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DecoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            oldLineCount = getLineCount();
            previousString = s.toString();
            if (previousString.length() > maxLength) {
                previousString = previousString.substring(0, maxLength);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textLength = length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher detaches itself while it edits s, because clear, append, insert and
            // setText would call it again; it is re-attached at the end.
            removeTextChangedListener(this);
            int displayHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            // Typing has just pushed the line count one past the limit, so the text goes back to
            // the snapshot.
            if (getLineCount() == getMaxLines() + 1 && oldLineCount <= getMaxLines()) {
                s.clear();
                s.append(previousString);
                setSelection(length());
                showToast("opengallery_line_length_max", displayHeight);
            } else if (getLineCount() > getMaxLines() + 1) {
                // When the text is already more than one line over, it is restored only if it is
                // longer than the length recorded in onTextChanged.
                if (textLength < getText().length()) {
                    s.clear();
                    s.append(previousString);
                    setSelection(length());
                    showToast("opengallery_line_length_max", displayHeight);
                }
            } else {
                if (textLength > maxLength) {
                    s.clear();
                    s.append(previousString);
                    setSelection(length());
                    showToast("etc_character_exceeded", displayHeight);
                }
            }

            // Automatic break: with max 10, once the length reaches 10 a newline is put at index
            // 10, which ends the first line. The flag keeps it from being inserted twice.
            if (textLength >= maxTextForLine && !isReachedLine1) {
                s.insert(maxTextForLine, "\n");
                setSelection(length());
                isReachedLine1 = true;
            }

            if (textLength < maxTextForLine && isReachedLine1) {
                isReachedLine1 = false;
            }

            // The second break index counts the first line's newline; with max 10 it is 10 + 1 +
            // 10 = 21.
            int moreThanLine2MaxCount = maxTextForLine * 2 + 1;
            if (textLength >= moreThanLine2MaxCount && !isReachedLine2) {
                s.insert(moreThanLine2MaxCount, "\n");
                setSelection(length());
                isReachedLine2 = true;
            }

            if (textLength < moreThanLine2MaxCount && isReachedLine2) {
                isReachedLine2 = false;
            }

            // When the visible characters (newlines ignored) shrank and the text now ends in a
            // newline, that newline and the character before it are removed, and the later of the
            // two break flags is cleared.
            if (getTextExceptEscape(previousString).length() > getTextExceptEscape(s.toString()).length()) {
                if (getText().length() > 0 && getText().charAt(getText().length() - 1) == '\n') {
                    s.delete(Math.max(0, getText().length() - 2), getText().length());
                    if (isReachedLine2) {
                        isReachedLine2 = false;
                    } else {
                        isReachedLine1 = false;
                    }
                    setSelection(length());
                }
                setSelection(length());
            }

            // This is a final cut for the case where inserted newlines pushed the text past
            // maxLength.
            if (length() > maxLength) {
                String str = getText().toString().substring(0, maxLength);
                setText(str);
                setSelection(length());
            }

            if (textLength >= maxLength) {// 글자수 제한
                showToast("etc_character_exceeded", displayHeight);
            }

            addTextChangedListener(this);
        }
    };

    /**
     * Joins the pieces split on newlines, so the length counts only visible characters.
     */
    private String getTextExceptEscape(String str) {
        String[] textSplit = str.split("\n");
        StringBuilder sb = new StringBuilder();
        for (String result : textSplit) {
            sb.append(result);
        }
        return sb.toString();
    }

    private void showToast(String id, int displayMetricsHeight) {
        // A new toast is made only when none is showing; a null toast view counts as not showing.
        if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
            toast = Toast.makeText(getContext(), GlobalTextHelper.getInstance().getText(id), Toast.LENGTH_SHORT);
            // Placed a sixth of the screen height below the top, for example 320 px on a 1920 px
            // display.
            toast.setGravity(Gravity.TOP, 0, displayMetricsHeight / 6);
            toast.show();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back reaches the listener only on key release, before the IME handles it, and the event
        // still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onBackPress();
            }
        }

        if (toast != null) {
            toast.cancel();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setLimitValue(int lineCount, int max) {
        // Each line break counts as a character, so 3 lines of 10 give 3*10 + 2 = 32.
        maxLength = lineCount * max + (lineCount - 1);
        maxTextForLine = max;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setMaxLines(lineCount);
        // Removing first stops the watcher from being attached twice when this is called again.
        removeTextChangedListener(textWatcher);
        addTextChangedListener(textWatcher);
    }

    public void setOnBackPressListener(OnBackPressListener lis) {
        listener = lis;
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
