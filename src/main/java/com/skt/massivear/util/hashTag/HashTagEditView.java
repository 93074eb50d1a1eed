/*
 * An editable text field that re-styles hashtags on every edit. A text watcher, added in every
 * constructor, removes the old font spans after each change and sets a medium-weight font span
 * over each '#' word match. Highlighting can be switched off through the view's styled attribute,
 * and then the text is never styled. The context kept at construction is used to load the fonts.
 */
package com.skt.massivear.util.hashTag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.skt.massivear.R;
import com.skt.massivear.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTagEditView extends AppCompatEditText {
    private Context context;
    /**
     * Defaults to true, so views built in code, or without the attribute, always highlight.
     */
    private boolean hash = true;
    /**
     * Rebuilt from scratch on each edit that contains '#', so it only holds the ranges of the
     * current text.
     */
    private ArrayList<int[]> hashSpan;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // When highlighting is on, earlier font spans are cleared first; new ones are added only
            // when the text holds '#'. Each '#' followed by word
            // characters becomes a span, e.g. "hi #ar_1 x" gives 3..8.
            if (hash) {
                // The watcher runs after every edit, so without this removal spans from earlier
                // text would stay on characters that are no longer part of a tag.
                for (CustomTypefaceSpan old : editable.getSpans(0, editable.length(), CustomTypefaceSpan.class)) {
                    editable.removeSpan(old);
                }
            }
            if (hash && editable.toString().contains("#")) {
                hashSpan = new ArrayList<>();

                // Java's \w matches only ASCII letters, digits and underscore here, so "#ar-2"
                // styles just "#ar" and a tag made only of non-ASCII letters is not styled.
                Pattern pattern = Pattern.compile("#\\w+");
                Matcher matcher = pattern.matcher(editable.toString());
                while (matcher.find()) {
                    int[] arr = {matcher.start(), matcher.end()};
                    hashSpan.add(arr);
                }

                for (int[] item : hashSpan) {
                    Typeface regularTF = ResourcesCompat.getFont(context, R.font.notosanskr_regular);
                    Typeface mediumTF = ResourcesCompat.getFont(context, R.font.notosanskr_medium);
                    // Exclusive-exclusive bounds keep the span from growing when text is typed
                    // right at its edges. Setting a span does not change the characters, so this
                    // does not call the watcher again.
                    editable.setSpan(new CustomTypefaceSpan(Typeface.create(mediumTF, Typeface.NORMAL)), item[0], item[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    };

    public HashTagEditView(Context context) {
        super(context);
        this.context = context;
        this.addTextChangedListener(textWatcher);
    }

    public HashTagEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HashTagEditView);
        // Index 0 is the first attribute in the HashTagEditView styleable; if it is absent, true
        // is used. The TypedArray must be recycled after reading.
        this.hash = array.getBoolean(0, true);
        array.recycle();
        this.addTextChangedListener(textWatcher);
    }

    public HashTagEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HashTagEditView);
        this.hash = array.getBoolean(0, true);
        array.recycle();
        this.addTextChangedListener(textWatcher);
    }

}
