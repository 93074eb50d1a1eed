/*
 * Stateless function that extracts the Typeface from a TextEditFontItem; the private constructor
 * leaves the shared INSTANCE as its only object.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import android.graphics.Typeface;

import java.util.function.Function;

public final class FontItemTypefaceFunction implements Function<TextEditFontItem, Typeface> {
    public static final FontItemTypefaceFunction INSTANCE = new FontItemTypefaceFunction();

    private FontItemTypefaceFunction() {
    }

    @Override
    public final Typeface apply(TextEditFontItem textEditFontItem) {
        return textEditFontItem.getFont();
    }
}
