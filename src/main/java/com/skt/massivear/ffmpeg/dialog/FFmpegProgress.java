/*
 * Shows a dialog with a title and a progress bar for a running encode. newInstance stores the
 * title in the fragment arguments, onCreate reads it back, and onViewCreated binds the views and
 * displays it. setProgress and setTitle update the dialog later and check for views that are not
 * yet created. setProgress drops the first reported value and any value that would move the bar
 * backwards, and resetProgress restores that starting state before reuse.
 */
package com.skt.massivear.ffmpeg.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skt.massivear.R;
import com.skt.massivear.popup.CustomDialogFragment;

public class FFmpegProgress extends CustomDialogFragment {
    private final String TAG = "!!!FFmpegProgress!!!";
    private String titleText;
    private DialogListener listener;
    private ProgressBar progressBar;
    private TextView title;
    private View view;
    private int currentProgress = 0;
    private int firstProgress = 0;
    private boolean firstFlag = true;

    /**
     * Passing the title through arguments lets the framework restore it when it recreates the
     * fragment, which a constructor parameter would not.
     */
    public static FFmpegProgress newInstance(String title){
        FFmpegProgress fragment = new FFmpegProgress();
        Bundle args = new Bundle();
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor that the framework uses to recreate the fragment.
     */
    public FFmpegProgress() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            titleText = getArguments().getString("title");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses tell the listener first, then close the dialog only while the progress bar
        // is shown.
        return new Dialog(getActivity(),getTheme()){
            @Override
            public void onBackPressed() {
                if(listener != null)
                    listener.finish();
                if(progressBar.isShown()){
                    dismiss();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ffmpeg_progress_dialog,container);
        hideDialogFragmentNavigationBar();
        // A transparent window lets the layout's own background show; with no title bar and
        // outside touches ignored, only back or code can close the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = (TextView) view.findViewById(R.id.ffmpeg_dialog_title_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.ffmpeg_dialog_progress);
        title.setText(titleText);
    }

    /**
     * Sets the filter in setProgress back to its start, so the next value is again treated as the
     * first one and is not shown.
     */
    public void resetProgress(){
        if(progressBar != null)
            progressBar.setProgress(0);
        currentProgress = 0;
        firstProgress =0;
        firstFlag = true;
    }
    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public void setDialogListener(DialogListener dialogListener){
        if(dialogListener != null)
            listener = dialogListener;
    }
    public void setProgress(int progress){
        // The first reported value is only remembered, not shown
        if(firstFlag){
            firstFlag = false;
            firstProgress = progress;
            return ;
        }
        else if(currentProgress == 0 && firstProgress == progress)
            return;
        // Values lower than the last shown one are dropped, so the bar never moves back; an equal
        // value passes and is set again.
        if(progress < currentProgress)
            return;
        // Updated even before the bar exists, so later values are still compared against it.
        currentProgress = progress;
        if(progressBar != null){
            String message = "setProgress : "+progress;
            progressBar.setProgress(progress);
        }
    }

    /**
     * Looks the view up directly when onViewCreated has not cached it yet; if neither exists the
     * text is dropped and titleText stays as it was.
     */
    public void setTitle(String title){
        if(this.title != null){
            this.title.setText(title);
        }
        else if(view != null){
            TextView dialogTitle = (TextView)view.findViewById(R.id.ffmpeg_dialog_title_tv);
            dialogTitle.setText(title);
        }
    }

    public interface DialogListener{
        void finish();
    }
}
