/*
 * Shows a tutorial image chosen by the device language and closes it from either of two buttons or
 * the back key. Showing and closing are each logged as an analytics event. Closing pops this
 * fragment off the back stack and then calls the optional finish listener, so the caller learns
 * about it only after the fragment is gone.
 */
package com.skt.massivear.fragment.tutorial;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;

import java.util.Locale;

public class TutorialFragment extends Fragment {

    private OnTutorialFinish onTutorialFinish;

    private void initBackButtonEvent(View root) {
        // Go to previous fragment
        root.setFocusableInTouchMode(true);
        // The key listener only receives keys while the root view has focus.
        root.requestFocus();

        root.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on the key release avoids calling close twice for one press.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                close();
                return true;
            }
            return false;
        });
    }

    public TutorialFragment(){
        super();
    }

    /**
     * No arguments are set; the finish listener is supplied later through setOnTutorialFinish.
     */
    public static TutorialFragment newInstance(){
        TutorialFragment fragment = new TutorialFragment();

        return fragment;
    }

    public void close(){
        FirebaseLogHelper.getInstance().logEvent("TUTORIAL_CLOSE","","");

        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        // The listener is optional, and when it is set it runs after the pop has completed.
        if(onTutorialFinish != null){
            onTutorialFinish.onFinish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        FirebaseLogHelper.getInstance().logEvent("SHOW_TUTORIAL","","");

        // The whole root view takes focus so the back key reaches its listener.
        initBackButtonEvent(view);

        View vClose = view.findViewById(R.id.tutorial_close_btn);
        View vCloseBottom = view.findViewById(R.id.tutorial_close_bottom_btn);
        ImageView imgTutorial = view.findViewById(R.id.tutorial_img);

        vClose.setOnClickListener(v -> close());
        vCloseBottom.setOnClickListener(v -> close());

        Locale locale = Locale.getDefault();
        // Only the language code is compared, not the region. For example, "zh" in any region
        // shows the same image, while "fr" falls through to the default image.
        switch (locale.getLanguage()){
            case "ko":
                imgTutorial.setImageResource(R.drawable.main_tutorial_img);
                break;
            case "zh":
                imgTutorial.setImageResource(R.drawable.main_tutorial_img_hk);
                break;
            default:
                imgTutorial.setImageResource(R.drawable.main_tutorial_img_en);
                break;
        }

    }

    public void setOnTutorialFinish(OnTutorialFinish onTutorialFinish) {
        this.onTutorialFinish = onTutorialFinish;
    }

    /**
     * This callback lets the caller continue its own flow once the tutorial is dismissed.
     */
    public interface OnTutorialFinish {
        void onFinish();
    }
}
