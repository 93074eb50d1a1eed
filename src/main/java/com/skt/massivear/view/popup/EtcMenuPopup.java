/*
 * Popup menu with two screen-mode toggles and a settings button. The checked-change handler keeps
 * exactly one toggle checked, while click handling does the work. A toggle click sets the matching
 * ScreenModeType on ScreenModeController, and the settings button opens SettingMenuFragment; every
 * click then dismisses the popup. The initial checked state set in the constructor passes only
 * through onCheckedChanged, not onClick, so no screen mode is set at construction.
 */
package com.skt.massivear.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.view.ScreenModeController;
import com.skt.massivear.view.ScreenModeType;

public class EtcMenuPopup extends RelativePopupWindow
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private ToggleButton    fullScreenToggle;
    private ToggleButton    squareScreenToggle;
    private ImageButton     settingBtn;

    public EtcMenuPopup(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.etc_menu, /*rootView*/ null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);

        fullScreenToggle = (ToggleButton)popupView.findViewById(R.id.full_screen_toggle);
        fullScreenToggle.setOnClickListener(this);
        fullScreenToggle.setOnCheckedChangeListener(this);
        squareScreenToggle = (ToggleButton)popupView.findViewById(R.id.square_screen_toggle);
        squareScreenToggle.setOnClickListener(this);
        squareScreenToggle.setOnCheckedChangeListener(this);
        settingBtn = (ImageButton)popupView.findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(this);

        // 전체 화면이 기본 상태가 되도록 한다.
        fullScreenToggle.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Example: tapping the checked full-screen toggle unchecks it. Square is unchecked too, so
        // full screen is checked again. That nested setChecked re-enters here with isChecked true
        // and calls square.setChecked(false), which fires nothing because the state is unchanged.
        switch (buttonView.getId())
        {
            case R.id.full_screen_toggle:
                if (isChecked)
                {
                    squareScreenToggle.setChecked(false);
                }
                else if(!squareScreenToggle.isChecked())
                {
                    fullScreenToggle.setChecked(true);
                }
                break;

            case R.id.square_screen_toggle:
                if (isChecked)
                {
                    fullScreenToggle.setChecked(false);
                }
                else if(!fullScreenToggle.isChecked())
                {
                    squareScreenToggle.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        // A toggle's click listener runs after the toggle has flipped, but each toggle always sets
        // its own fixed mode. For example, tapping the already-checked square toggle still sets
        // SQUARE once the checked handler re-checks it.
        switch (view.getId())
        {
            case R.id.setting_btn:
                SettingMenuFragment settingFragment = SettingMenuFragment.newInstance();
                FragmentHelper.createFragment(settingFragment, "Setting", FragmentAnimationType.BOTTOM_TO_TOP);
                break;

            case R.id.full_screen_toggle:
                ScreenModeController.getInstance().setScreenModeType(ScreenModeType.FULL_SCREEN);
                break;

            case R.id.square_screen_toggle:
                ScreenModeController.getInstance().setScreenModeType(ScreenModeType.SQUARE);
                break;
        }
        // Dismisses after any click, including ids not matched above.
        this.dismiss();
    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen)
    {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
    }
}
