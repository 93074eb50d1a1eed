package com.skt.massivear.util;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;

public class FontUtils {
    /**
     * Texts carry HTML markup (<b>, <font color>, <br>); a null text gives an empty one.
     */
    public static Spanned fontHtmlApply(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    public static ArrayList<String> setTextData(String[] textList) {
        return new ArrayList<>(Arrays.asList(textList));
    }
}
