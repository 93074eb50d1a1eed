/*
 * Shows a loading overlay whose image background is a frame animation, started when the view is
 * created. Tapping outside does not close it; hideProgress dismisses it.
 */
package com.skt.massivear.dialog;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.skt.massivear.R;
import com.skt.massivear.popup.CustomDialogFragment;

public class MainProgress extends CustomDialogFragment {
  private ImageView progressBar;

  /**
   * progress bar를 hide
   */
  public void hideProgress() {
    // Only dismisses the fragment; the animation is not stopped separately.
    dismiss();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.main_progress, container);

    // The progressBar background in main_progress must be an AnimationDrawable, because it is cast
    // and started right after the navigation bar is hidden.
    progressBar = v.findViewById(R.id.progressBar);
    hideDialogFragmentNavigationBar();
    ((AnimationDrawable) progressBar.getBackground()).start();

    progressBar.setVisibility(View.VISIBLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().setCanceledOnTouchOutside(false);

    return v;
  }
}
