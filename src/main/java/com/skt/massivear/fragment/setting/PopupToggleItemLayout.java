/*
 * Builds one toggle row for a settings popup by inflating the row layout and adding it straight
 * into the given parent. The inflated row, not this LinearLayout itself, is what ends up on
 * screen, so this object serves as a handle that keeps references to the row's toggle, label and
 * inner layout. Callers read the state through isChecked or the getters.
 */
package com.skt.massivear.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.massivear.R;

public class PopupToggleItemLayout extends LinearLayout {

    private ToggleButton toggle;
    private TextView text;
    private LinearLayout itemLayout;

	public PopupToggleItemLayout(Context context, ViewGroup parent, String title, boolean isChecked) {
		super(context);

		init(context, parent, title, isChecked);
	}

	private void init(Context context, ViewGroup parent, String title, boolean isChecked) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // With a null root the XML root's layout attributes are dropped, so the row gets the
        // parent's default layout params when added below.
        View layout = inflater.inflate(R.layout.popup_toggle_check_item, null);

        parent.addView(layout);

        toggle = layout.findViewById(R.id.popup_toggle_item_button);
        text = layout.findViewById(R.id.popup_toggle_item_text);
        itemLayout = layout.findViewById(R.id.popup_toggle_item_layout);

        toggle.setChecked(isChecked);

        // append adds the title after any text the layout already gives the label instead of
        // replacing it.
        text.append(title);

        layout.setOnClickListener(new PopupToggleItemLayoutClickListener(this));

	}

    /**
     * performClick on a ToggleButton flips its checked state and runs its own listeners, so a row
     * tap behaves like a tap on the toggle.
     */
    void onPopupToggleClick0(View v) {
        toggle.performClick();
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public ToggleButton getToggle() {
        return toggle;
    }

    /**
     * Returns the same toggle as getToggle.
     */
    public ToggleButton getToggleButton() {
        return toggle;
    }

    public TextView getTextView() {
        return text;
    }

    public LinearLayout getItemLayout() {
	    return itemLayout;
    }
}
