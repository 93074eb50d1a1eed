/*
 * Stateless function that maps a TextEditColorItem to its colour, so callers can pass one shared
 * INSTANCE wherever a Function is expected.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import java.util.function.Function;

public final class ColorItemColorFunction implements Function<TextEditColorItem, Integer> {
    public static final ColorItemColorFunction INSTANCE = new ColorItemColorFunction();

    private ColorItemColorFunction() {
    }

    @Override
    public final Integer apply(TextEditColorItem textEditColorItem) {
        return textEditColorItem.getColor();
    }
}
