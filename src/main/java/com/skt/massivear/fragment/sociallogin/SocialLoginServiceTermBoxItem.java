/*
 * Builds one row of a terms-agreement box and inflates it straight into the given parent. A row is
 * either the agree-all header or a single term. The first constructor makes a term row. The second
 * makes an agree-all row with null terms, which therefore has no terms-specific text or link.
 * Rounded top corners mark the agree-all row, and rounded bottom corners mark the last term row. A
 * click anywhere on the row goes to a listener built around this object, and the getters expose
 * the toggle, label and terms to the code that builds the box.
 */
package com.skt.massivear.fragment.sociallogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.massivear.R;
import com.skt.massivear.api.bean.LoginApiResponseDataSet;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.view.custom.WrapWidthTextView;

public class SocialLoginServiceTermBoxItem extends RelativeLayout {

    private View view;
    private ToggleButton toggle;
    private WrapWidthTextView text;
    private ImageView linkImg;
    private Button linkBtn;
    private LoginApiResponseDataSet.Terms terms;
    private boolean isAgreeAllToggle;
    private boolean isLast;

    public SocialLoginServiceTermBoxItem(Context context, ViewGroup parent, LoginApiResponseDataSet.Terms terms, boolean isLast) {
	    super(context);

	    init(context, parent, false, terms, isLast);
    }

    public SocialLoginServiceTermBoxItem(Context context, ViewGroup parent, boolean isAgreeAllToggle) {
        super(context);

        init(context, parent, isAgreeAllToggle, null, false);
    }

    private void init(Context context, ViewGroup parent, boolean isAgreeAllToggle, LoginApiResponseDataSet.Terms terms, boolean isLast) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // With a null root the layout attributes of the XML root are dropped; the parent applies
        // its default params on addView.
        View layout = inflater.inflate(R.layout.service_term_box_item, null);

        parent.addView(layout);

        this.isAgreeAllToggle = isAgreeAllToggle;
        this.terms = terms;
        this.isLast = isLast;

        toggle = layout.findViewById(R.id.service_term_box_item_toggle);
        text = layout.findViewById(R.id.service_term_box_item_text);
        linkImg = layout.findViewById(R.id.service_term_box_item_link_image);
        linkBtn = layout.findViewById(R.id.service_term_box_item_link_btn);

        if (isAgreeAllToggle) {
            text.setText(GlobalTextHelper.getInstance().getText("social_login_service_term_agree_all"));
            layout.setBackground(getResources().getDrawable(R.drawable.dialog_button_round_top_corner, null));
            linkImg.setVisibility(GONE);
            linkBtn.setVisibility(GONE);
        } else {
            // The label is the term title followed by the localized required or selective word in
            // parentheses, chosen by terms.isRequired.
            String textStr = terms.title;
            if (terms.isRequired()) {
                textStr += " (" + GlobalTextHelper.getInstance().getText("common_required") + ")";
            } else {
                textStr += " (" + GlobalTextHelper.getInstance().getText("common_selective") + ")";
            }
            text.setText(textStr);

            if (isLast) {
                layout.setBackground(getResources().getDrawable(R.drawable.dialog_button_round_bottom_corner, null));
            }

            // TextUtils.isEmpty treats null and the empty string alike, so a term without a file
            // URL shows neither the link image nor the link button.
            if (TextUtils.isEmpty(terms.fileUrl)) {
                linkImg.setVisibility(GONE);
                linkBtn.setVisibility(GONE);
            } else {
                linkImg.setVisibility(VISIBLE);
                linkBtn.setVisibility(VISIBLE);
                linkBtn.setOnClickListener(new SocialLoginServiceTermBoxItemTermsClickListener(terms));
            }
        }

        layout.setOnClickListener(new SocialLoginServiceTermBoxItemClickListener(this));
    }

    /**
     * The view argument is not used; the link always opens the term's fileUrl in a web browser.
     */
    static void openTermsLink(LoginApiResponseDataSet.Terms terms, View v) {
        IntentHelper.openWebBrowser(terms.fileUrl);
    }

    /**
     * performClick flips the toggle and fires its listeners, so tapping the row acts like tapping
     * the toggle.
     */
    void onRowClick(View v) {
        toggle.performClick();
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public ToggleButton getToggleButton() {
        return toggle;
    }

    public LoginApiResponseDataSet.Terms getTerms() {
        return terms;
    }

    public boolean isAgreeAllToggle() {
        return isAgreeAllToggle;
    }

    /**
     * Valid only on term rows, since agree-all rows hold null terms.
     */
    public boolean isRequired() {
        return terms.isRequired();
    }

    public TextView getTextView() {
        return text;
    }
}
