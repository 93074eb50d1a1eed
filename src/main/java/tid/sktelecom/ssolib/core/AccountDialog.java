package tid.sktelecom.ssolib.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message popup of the account selection screen: an optional title, a message and one or two
 * buttons. Each button calls the listener given for it with the button as the view; dismissing is
 * left to the listener. The views are built in code, so no layout resource is needed.
 */
public class AccountDialog extends Dialog {

    public static final int ONE_BUTTON = 1;
    public static final int TWO_BUTTON = 2;

    /**
     * One button dialog.
     */
    public AccountDialog(Context context, int type, String title, String message, String buttonText,
                         View.OnClickListener buttonListener) {
        this(context, type, title, message, buttonText, null, buttonListener, null);
    }

    /**
     * Two button dialog; with ONE_BUTTON only the left button is shown.
     */
    public AccountDialog(Context context, int type, String title, String message, String leftText,
                         String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(context, 10));

        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.setPadding(0, 0, 0, dp(context, 12));
            root.addView(titleView);
        }

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(context, 16), 0, 0);
        buttons.addView(createButton(context, leftText, leftListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (type == TWO_BUTTON) {
            buttons.addView(createButton(context, rightText, rightListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);

        setContentView(root);
        setCancelable(true);
    }

    private static Button createButton(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
