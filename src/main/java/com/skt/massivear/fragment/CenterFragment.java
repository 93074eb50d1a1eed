/*
 * On each touch-down, decides whether the main pager may swipe: only a press near the left or
 * right screen edge enables it, and only while the camera is not recording and the activity's
 * isViewPagerControl is set. Every touch event is also passed to
 * MessagingUnityPlayerActivity.onTouchEvent, and its result is returned.
 */
package com.skt.massivear.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.view.DepthUIController;

public class CenterFragment extends Fragment {
    public static CenterFragment newInstance() {
        return new CenterFragment();
    }

    private int screenWidth = 0;
    /**
     * Width in pixels of each edge strip; it becomes one twentieth of the real screen width once
     * the display size is read.
     */
    private int touchablePixel = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        BaseFragment baseFragment = FragmentHelper.getBaseFragment();

        WindowManager windowManager = ((WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE));
        if(windowManager != null){
            Point screenSize = new Point();
            windowManager.getDefaultDisplay().getRealSize(screenSize);
            screenWidth = screenSize.x;
            // For example, a width of 1080 gives strips 54 px wide at each side.
            touchablePixel = screenWidth / 20;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if(ev.getAction() == MotionEvent.ACTION_DOWN)
                {
                    float tx = ev.getX();
                    // Only ACTION_DOWN changes the lock, so the choice holds for the whole
                    // gesture.
                    if((tx < touchablePixel || tx > (screenWidth - touchablePixel) ) && !DepthUIController.getInstance().getCameraUIController().isRecording() && MessagingUnityPlayerActivity.getInstance().isViewPagerControl)
                        baseFragment.setUserInputEnabled(true);
                    else
                        baseFragment.setUserInputEnabled(false);
                }

                // Returning the activity's result means this view consumes the touch only when the
                // activity does.
                return MessagingUnityPlayerActivity.getInstance().onTouchEvent(ev);
            }
        });
    }
}
