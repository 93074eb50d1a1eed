/*
 * Lets the user type cheer text, shows it as at most two lines of ten characters, and returns the
 * text to the host activity with line breaks removed. A text watcher rebuilds the text with a
 * break after the tenth character and cuts it to 21 characters. It uses ignoreCount to skip the
 * change events caused by its own setText call. Close and Back either cancel the input or send the
 * preset default, while success and Enter send the typed text. SetEditTextDefault has to be called
 * before the view is created, since the default is only applied in onCreateView.
 */
package com.skt.massivear.fragment.cheertext;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;

public class EditTextFragment extends Fragment {

    private EditText editText;
    /**
     * Upper limit on the text including the line break: two lines of ten characters plus the break
     * give 21, and (21 - 1) / 2 = 10 is the split point the watcher uses.
     */
    private int maxEditTextLength = 21;
    /**
     * Number of upcoming onTextChanged calls to skip; set to 1 just before the watcher calls
     * setText itself, so that call does not split again the text it just produced.
     */
    private int ignoreCount = 0;

    // Removes all line breaks from the given text
    private String GetReturnText(String str){
        // Every value handed to the activity passes through here, so the break inserted for
        // display never reaches the caller; an empty string comes back empty.
        String returnStr = "";

        String[] splitEntry = str.split("\n");
        StringBuilder sb = new StringBuilder();
        for (String s : splitEntry)
        {
            sb.append(s);
        }
        returnStr = sb.toString();

        return returnStr;
    }

    private boolean isDefaultValueExist = false;
    private String defaultStringValue;
    /**
     * Each call clears the previous default first, so null or an empty string leaves no default; a
     * non-empty value is shown when the view is built and is what close and Back send instead of
     * cancelling.
     */
    public void SetEditTextDefault(String value)
    {
        isDefaultValueExist = false;
        if (value == null || value.length() == 0)
        {
            return;
        }

        isDefaultValueExist = true;
        defaultStringValue = value;
    }

    public static EditTextFragment newInstance() {
        EditTextFragment fragment = new EditTextFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_text, container, false);

        editText = (EditText)view.findViewById(R.id.cheer_edit_text);

        // Tints the edit text's background white by replacing its colours with SRC_IN.
        editText.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        editText.addTextChangedListener(new TextWatcher() {
            // Text without line breaks as it was before the change; comparing lengths afterwards
            // tells a real character edit apart from one that only touched the break.
            private String checkBackSlashN;
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (ignoreCount > 0)
                {
                    return;
                }
                checkBackSlashN = GetReturnText(editText.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (ignoreCount > 0) {
                    ignoreCount -= 1;
                    return;
                }

                // Splits the text into two lines once it reaches ten characters
                String str = GetReturnText(editText.getText().toString());
                // Splits again only when the text without breaks has ten or more characters and
                // its length changed; deleting just the break from "abcdefghij\nk" leaves both
                // lengths at 11 and does not trigger it.
                if (str.length()/10 >= 1 && checkBackSlashN.length() != str.length()) {
                    // The setText below calls this watcher again synchronously; beforeTextChanged
                    // sees the count and returns, and onTextChanged uses it up, so it is back to
                    // zero afterwards.
                    ignoreCount = 1;

                    // Example: "abcdefghij\nkl" gives left "abcdefghij" and right "kl": the text
                    // without breaks is split at 10. At exactly 10 characters the right part stays
                    // empty.
                    String leftStr = str.substring(0, (maxEditTextLength-1) / 2);
                    String rightStr = "";
                    if ((maxEditTextLength-1) / 2 < str.length()) {
                        rightStr = str.substring((maxEditTextLength - 1) / 2);
                    }
                    StringBuffer sb = new StringBuffer();
                    sb.append(leftStr).append('\n').append(rightStr);
                    editText.setText(sb);
                }
                // Moves the cursor to the end after every change that is not skipped, so typing
                // continues after rebuilt text.
                editText.setSelection(editText.length());

                // Over 21 characters the text is cut to its first 21 and a warning toast is shown;
                // this setText also runs through the watcher again.
                if (sequence.length() > maxEditTextLength) {
                    editText.setText(editText.getText().toString().substring(0, maxEditTextLength));
                    // The toast is built once and reused; a reused one that is showing, or has no
                    // view, is cancelled before show is called again.
                    if (toast == null) {
                        toast = Toast.makeText(MessagingUnityPlayerActivity.getInstance().getApplicationContext(),
                                GlobalTextHelper.getInstance().getText("etc_character_exceeded"), Toast.LENGTH_SHORT);
                    } else if (toast.getView() == null || toast.getView().isShown()) {
                        toast.cancel();
                    }
                    toast.show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Button close = (Button) view.findViewById(R.id.button_close);
        Button success = (Button) view.findViewById(R.id.button_success);

        close.setOnClickListener(clickedView -> {
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(MessagingUnityPlayerActivity.getInstance(), editText);

            // Without a default, closing cancels input on the activity; with one, edits are
            // dropped and the default is sent back with breaks removed.
            if(isDefaultValueExist == false)
            {
                MessagingUnityPlayerActivity.getInstance().CancelEditTextInput();
            }else{
                String returnStr = GetReturnText(defaultStringValue);
                MessagingUnityPlayerActivity.getInstance().SetEditTextInput(returnStr);
            }
        });

        success.setOnClickListener(clickedView -> {
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(MessagingUnityPlayerActivity.getInstance(), editText);

            String returnStr = GetReturnText(editText.getText().toString());
            MessagingUnityPlayerActivity.getInstance().SetEditTextInput(returnStr);
        });

        // Acts only on key-up; returning false lets the event continue to the edit text's normal
        // handling.
        editText.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                KeyboardUtil.getInstance().unfocusAndHideKeyboard(MessagingUnityPlayerActivity.getInstance(), editText);

                String returnStr = GetReturnText(editText.getText().toString());
                MessagingUnityPlayerActivity.getInstance().SetEditTextInput(returnStr);
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                KeyboardUtil.getInstance().unfocusAndHideKeyboard(MessagingUnityPlayerActivity.getInstance(), editText);

                if(isDefaultValueExist == false)
                {
                    MessagingUnityPlayerActivity.getInstance().CancelEditTextInput();
                }else{
                    String returnStr = GetReturnText(defaultStringValue);
                    MessagingUnityPlayerActivity.getInstance().SetEditTextInput(returnStr);
                }
            }

            return false;
        });

        // Applied after the watcher is attached, so a default of ten or more characters is split
        // into two lines just like typed text.
        if (isDefaultValueExist == true)
        {
            editText.setText(defaultStringValue);
        }

        // Focuses the edit text and opens the keyboard as soon as the view is built.
        KeyboardUtil.getInstance().focusAndShowKeyboard(MessagingUnityPlayerActivity.getInstance(), editText, FragmentHelper.getBaseFragment().getView());

        return view;
    }

    /**
     * Shared by every over-length event in this fragment and created on first use.
     */
    private Toast toast;
}
