/*
 * Lets the user pick a report reason and optionally type a note, then posts a report for a comment
 * or a UGC item. On view creation it fetches the reason code list from the server and builds one
 * radio button for each named item. Picking a reason stores its code, enables the text box only
 * for ZRR10, clears the text and enables the positive button. The buttons only notify the
 * listener. A report is sent only when a caller invokes reportComment or reportUgc, and both use
 * one shared observer.
 */
package com.skt.massivear.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.CommonCodeList;
import com.skt.massivear.api.model.receive.CommonCodeListItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.popup.CustomDialogFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.MaxLineExistEditView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public class ReportDialog extends CustomDialogFragment {
    private final String TAG = "!!!ReportDialog!!!";
    private View view;
    private TextView title;
    private String titleText;
    private TextView subTitle;
    private String subTitleText;
    private MaxLineExistEditView content;
    private Button negativeButton;
    private Button positiveButton;
    private RadioGroup radioGroup;
    /**
     * Indexed like itemList; entries with an empty name stay null and add no view.
     */
    private RadioButton[] radioButton;
    /**
     * Reason items from the server. A button's tag is its index in this list, which maps a checked
     * button back to its code.
     */
    private List<CommonCodeListItem> itemList;
    /**
     * Code of the checked reason; it stays null until the user picks one.
     */
    private String requestCode;
    /**
     * One toast is reused, so a new message replaces the text of the previous one instead of
     * making another toast.
     */
    private Toast toast;
    private ReportDialogListener listener;
    /**
     * Shared by reportComment and reportUgc. Any reply dismisses the dialog, but the success toast
     * shows only for code IFH_0000. A transport error shows a retry popup and leaves the dialog
     * open.
     */
    private Observer<Response<ResultResponse>> observer = new Observer<Response<ResultResponse>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Response<ResultResponse> value) {
            ResultResponse body = value.body();
            // A null body, as Retrofit gives for a non-2xx reply, yields a null code, so the reply
            // goes straight to dismiss without the toast.
            String resultCode = body != null ? body.result.code : null;
            String resultMessage = body != null ? body.result.message : null;

            if ("IFH_0000".equals(resultCode)) { //success
                Toast.makeText(getContext(), GlobalTextHelper.getInstance().getText("etc_report_complete"), Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }

        @Override
        public void onError(Throwable e) {
            e.getMessage();
            new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build()
                    .show();
        }

        @Override
        public void onComplete() {

        }
    };


    public ReportDialog(String titleText, String subTitleText) {
        this.titleText = titleText;
        this.subTitleText = subTitleText;
    }

    /**
     * Returns true and shows a prompt toast when the text is null or empty; false means there is
     * text to send.
     */
    private boolean checkEmpty(String text) {
        if(TextUtils.isEmpty(text)) {
            showToast(GlobalTextHelper.getInstance().getText("decoration_insert_text"));
            return true;
        }
        return false;
    }

    /**
     * Runs on every reason change; nothing in this class disables the button again.
     */
    private void positiveEnable() {
        positiveButton.setEnabled(true);
        positiveButton.setTextColor(Color.parseColor("#4d4d4d"));
        positiveButton.setBackgroundResource(R.drawable.dialog_button);
    }

    /**
     * Creates the toast on first use and afterwards only updates its text before showing it again.
     */
    private void showToast(String msg) {
        if(toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back calls the listener's finish before dismissing, while the cancel button only calls
        // negativeClick.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (listener != null)
                    listener.finish();

                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_report, container);

        hideDialogFragmentNavigationBar();

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        title = view.findViewById(R.id.report_title_tv);
        subTitle = view.findViewById(R.id.report_subtitle_tv);
        content = view.findViewById(R.id.report_content_et);
        negativeButton = view.findViewById(R.id.report_negative_btn);
        positiveButton = view.findViewById(R.id.report_positive_btn);
        radioGroup = view.findViewById(R.id.report_radio_group);

        content.setTextCountView(null, 150);

        title.setText(titleText);
        subTitle.setText(subTitleText);

        content.setHint(GlobalTextHelper.getInstance().getText("etc_write_report"));
        negativeButton.setText(GlobalTextHelper.getInstance().getText("common_cancel"));
        positiveButton.setText(GlobalTextHelper.getInstance().getText("opengallery_report"));

        // Loads the report reasons for the current locale. The request runs on the IO scheduler
        // and the result is handled on the main thread, where the radio buttons are built and
        // added.
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxCommonCodeList("Z.REPORT.REASON", LocaleUtils.getLocale(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    String resultCode = response.body().getResult().getCode();
                    String resultMessage = response.body().getResult().getMessage();

                    // Only IFH_0000 builds the options; any other code shows the retry popup and
                    // leaves the group empty.
                    if(resultCode.equals("IFH_0000")) {
                        itemList = response.body().getDataSet().getCodeList();
                        // Example: five items where item 2 has an empty name give an array of five
                        // with index 2 null, plus four buttons tagged 0, 1, 3 and 4.
                        radioButton = new RadioButton[itemList.size()];

                        for(int i = 0; i < itemList.size(); i++) {
                            String name = itemList.get(i).getName();

                            if(!TextUtils.isEmpty(name)) {
                                radioButton[i] = new RadioButton(getContext());
                                radioButton[i].setText(name);
                                radioButton[i].setTextColor(Color.parseColor("#333333"));
                                radioButton[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);
                                radioButton[i].setTypeface(ResourcesCompat.getFont(getContext(), R.font.notosanskr_regular));
                                // The tag holds the list index rather than a view id, so the
                                // checked listener can find the right item even when some items
                                // were skipped.
                                radioButton[i].setTag(i);
                                // The circle is tinted black in both the enabled and the disabled
                                // state.
                                radioButton[i].setButtonTintList(new ColorStateList(new int[][]{
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_enabled}
                                }, new int[]{
                                        Color.BLACK,
                                        Color.BLACK
                                }));
                                radioButton[i].setPadding(0, 0, 10, 0);

                                radioGroup.addView(radioButton[i]);
                            }
                        }

                    } else {
                        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                .build()
                                .show();
                    }
                }, throwable -> {
                    // Only HTTP, timeout and other IO failures show the retry popup; other errors
                    // show nothing.
                    if(throwable instanceof HttpException || throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                .build()
                                .show();
                    }
                    throwable.getMessage();
                }, () -> {

                });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // Reads back the list index stored as the tag when the button was built.
                int checkedIndex = (Integer) checkedRadioButton.getTag();

                // The stored code is what reportComment and reportUgc send, and ZRR10 is the only
                // code that needs and allows typed text.
                requestCode = itemList.get(checkedIndex).getCode();

                //기타일경우에만 내용 작성 가능
                if(requestCode.equals("ZRR10")) {
                    content.setEnabled(true);
                } else {
                    content.setEnabled(false);
                }
                // The text is cleared on every change, so a note typed under ZRR10 is not sent
                // after switching to another reason.
                content.setText("");
                positiveEnable();
            }
        });

        // Cancel only notifies the listener; dismissing is left to it.
        negativeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener != null) {
                    listener.negativeClick();
                }
            }
        });

        // Sends nothing itself; a report is posted only when reportComment or reportUgc is called.
        positiveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener != null) {
                    listener.positiveClick();
                }
            }

        });

        return view;
    }

    /**
     * A reason must already be picked, because requestCode is dereferenced here. The guard sends
     * for any code other than ZRR10. For ZRR10 it sends only when the text is non-empty, and
     * short-circuit evaluation means checkEmpty and its toast run only in that case.
     */
    public void reportComment(String uuid, String ugcsId) {
        String text = content.getText().toString();

        if(!requestCode.equals("ZRR10") || !checkEmpty(text)) {
            // Logs an analytics event with the ugcsId before posting; reportUgc logs no event.
            FirebaseLogHelper.getInstance().logEvent("BATTLE_COMMENT_REPORT", "BATTLE_COMMENT_REPORT_BATTLEID", ugcsId);

            ServerApiClient.getInstance(getContext())
                    .getApiInterface()
                    .postRxSocialCommentsReport(PreferenceManager.getSessionKey(), uuid, ugcsId, requestCode, text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Uses the same guard and shared observer as reportComment, but posts a UGC report without a
     * comment uuid and without an analytics event.
     */
    public void reportUgc(String ugcsId) {
        String text = content.getText().toString();

        if(!requestCode.equals("ZRR10") || !checkEmpty(text)) {
            ServerApiClient.getInstance(getContext())
                    .getApiInterface()
                    .postRxSocialUgcReport(PreferenceManager.getSessionKey(), ugcsId, requestCode, text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    /**
     * Without a listener, the cancel and report buttons do nothing and back only dismisses.
     */
    public void setReportDialogListener(ReportDialogListener listener) {
        this.listener = listener;
    }

    /**
     * finish fires only on back; negativeClick and positiveClick fire from the two buttons.
     */
    public interface ReportDialogListener {
        void finish();
        void negativeClick();
        void positiveClick();
    }
}
