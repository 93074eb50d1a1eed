/*
 * A single shared movement method that tracks which HashtagSpan a finger is on. Touch down maps
 * the point to a text offset, remembers the span there, marks it pressed and selects its range as
 * a highlight. Moving off that span cancels the press. On up or cancel the press is cleared, and
 * only if a span was still pressed is the event passed to LinkMovementMethod to fire its click.
 * The pressed span is held in the singleton, so it is shared by every TextView that uses this
 * instance.
 */
package com.skt.massivear.util.hashTag;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod instance;
    private HashtagSpan pressedSpan;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null)
            instance = new LinkTouchMovementMethod();
        return instance;
    }

    private HashtagSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates into layout coordinates: padding is removed and scroll is
        // added. For example, x=50 with left padding 16 and scrollX 0 gives 34.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // getSpans with an empty range also returns spans that begin or end at the offset. Only
        // the first matching span is used.
        HashtagSpan[] spans = spannable.getSpans(off, off, HashtagSpan.class);
        if (spans.length > 0 && positionWithinTag(off, spannable, spans[0])) {
            return spans[0];
        } else
            return null;
    }

    private boolean positionWithinTag(int pos, Spannable spanned, Object span) {
        int start = spanned.getSpanStart(span);
        int end = spanned.getSpanEnd(span);
        // The end is inclusive, so a touch on the offset just after the tag's last character still
        // counts as inside.
        return pos >= start && pos <= end;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(widget, spannable, event);

            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            HashtagSpan touchedSpan = getPressedSpan(widget, spannable, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Every touch is reported as handled, even touches that miss every span.
        return true;
    }

}
