/*
 * Shows the battle comments of one total-menu pager page as rows in a list and handles the edit,
 * delete and report actions opened from each row's menu button. The adapter works on the caller's
 * comment list and mirrors local changes into the pager adapter it is given, then resizes the
 * pager to the current page because row heights change. Which row shows the inline editor is kept
 * in selectedItems, and replyEdit closes the previously opened row before marking a new one.
 * Server calls run on the io scheduler and are observed on the main thread; the handler methods
 * below take the same values their consumers are built with.
 */
package com.skt.massivear.fragment.totalmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialBattleCommentsItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.dialog.CommentDialog;
import com.skt.massivear.dialog.ReportDialog;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.MaxLineExistEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class TotalMenuCommentRvAdapter extends RecyclerView.Adapter<TotalMenuCommentRvAdapter.CommentViewHolder> {
    private final String TAG = "!!!TotalMenuCommentRvAdapter!!!";
    private Context mContext;
    TotalMenuCommentViewPagerAdapter rpAdapter;
    List<SocialBattleCommentsItem> itemList;
    /**
     * Rows in edit mode, keyed by adapter position; a missing key reads as false, so onBind shows
     * the plain comment by default.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Position last opened by replyEdit, or -1 before any row has been opened.
     */
    private int prePosition = -1;
    CommentDialog commentDialog;
    private ReportDialog reportDialog;

    /**
     * Parses the 14-digit timestamps from getcDatetime as year, month, day, hour, minute and
     * second, in the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    private CommentListener listener;


    /**
     * The list is kept by reference, so deleteItem and updateItem change the caller's list
     * directly.
     */
    public TotalMenuCommentRvAdapter(Context context, List<SocialBattleCommentsItem> itemList, TotalMenuCommentViewPagerAdapter rpAdapter) {
        this.mContext = context;
        this.itemList = itemList;
        this.rpAdapter = rpAdapter;
    }

    //코멘트 delete api
    final void deleteCommentApi(String commentId, int position) {
        // Sends the "D" operation with no content; the consumer gets this adapter, the row
        // position and the comment id.
        ServerApiClient.getInstance(mContext).getApiInterface()
                .postRxSocialBattleComments(PreferenceManager.getSessionKey(), "1", "D", commentId, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TotalMenuCommentDeleteConsumer(this, position, commentId), new TotalMenuCommentDeleteErrorConsumer(this), TotalMenuCommentDeleteAction.INSTANCE);
    }

    /**
     * The row is removed locally only when there is a body and its result code equals "IFH_0000";
     * any other answer leaves the list unchanged.
     */
    void onDeleteCommentResponse(int position, String commentId, Response<ResultResponse> response) {
                    if (response.body() != null) {
                        if (response.body().result.code.equals("IFH_0000")) {
                            deleteItem(position, commentId);
                        }
                    }
    }

    /**
     * A failed delete request leaves the list and the pager untouched.
     */
    void onDeleteCommentError(Throwable err) {
    }

    static void onDeleteCommentComplete() {
    }


    /**
     * The dialog is kept in a field so negativeClick can dismiss the most recent one; the positive
     * click sends the "BATTLE" type and the comment id to reportComment.
     */
    final void reportApiCall(SocialBattleCommentsItem commentItem) {
        reportDialog = new ReportDialog(
                GlobalTextHelper.getInstance().getText("opengallery_report_text"),
                GlobalTextHelper.getInstance().getText("popup_report_subtitle"));
        reportDialog.setReportDialogListener(new ReportDialog.ReportDialogListener() {
            @Override
            public void finish() {

            }

            @Override
            public void negativeClick() {
                if (reportDialog != null) {
                    reportDialog.dismiss();
                }
            }

            @Override
            public void positiveClick() {
                reportDialog.reportComment("BATTLE", commentItem.getCommentsId());
            }
        });
        reportDialog.show(FragmentHelper.getSupportFragmentManager(), reportDialog.getTag());
    }

    /**
     * Sends the edited text to the server ("U" operation). updateItem has already changed the local
     * copy before this call, so a refused or failed edit puts the previous text back.
     */
    private void updateCommentApi(String id, String content, int position, String previous) {
        ServerApiClient.getInstance(mContext).getApiInterface()
                .postRxSocialBattleComments(PreferenceManager.getSessionKey(), "1", "U", id, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TotalMenuCommentUpdateConsumer(this, position, previous), new TotalMenuCommentUpdateErrorConsumer(this, position, previous), TotalMenuCommentUpdateCompleteAction.INSTANCE);
    }

    /**
     * A missing body or any result code other than "IFH_0000" counts as a refused edit and puts
     * the previous text back.
     */
    void onUpdateCommentResponse(int position, String previous, Response<ResultResponse> response) {
                    if (response.body() == null || !response.body().result.code.equals("IFH_0000")) {
                        restoreItem(previous, position);
                    }

    }

    /**
     * A network or parsing failure also restores the previous text.
     */
    void onUpdateCommentError(int position, String previous, Throwable err) {
                    String errmsg = "BattleComment Update API ERROR : " + err.getMessage();
                    restoreItem(previous, position);

    }

    /**
     * Puts the text back on the shared item. The whole list is rebound, as a change animation of
     * the edit may still be running on the row.
     */
    private void restoreItem(String previous, int position) {
        itemList.get(position).setComments(previous);
        notifyDataSetChanged();
        // The row height can change with the text, so the pager is resized for the page it shows
        // now.
        FragmentHelper.getTotalMenuFragment().viewpagerResize(FragmentHelper.getTotalMenuFragment().commentViewpager.getCurrentItem());
    }

    static void onUpdateCommentComplete() {
    }


    //코멘트 1개 삭제
    public void deleteItem(int position, String replyId) {
        // The row is removed here by position and from the pager adapter by comment id; this
        // method makes no notify call on this adapter itself.
        itemList.remove(position);
        rpAdapter.deleteItem(replyId);
        FragmentHelper.getTotalMenuFragment().viewpagerResize(FragmentHelper.getTotalMenuFragment().commentViewpager.getCurrentItem());
    }

    //상태복원
    public void foldingItem() {
        // Deleting the key -1 from a SparseBooleanArray does nothing, so this is harmless before
        // any row has been opened; a rebind is requested only for a real position.
        selectedItems.delete(prePosition);
        if (prePosition != -1)
            notifyItemChanged(prePosition);
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.total_viewpager_comment_item, parent, false);
        return new CommentViewHolder(view, listener);
    }

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    //ui
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView userId;
        private ImageView deleteIcon;
        private TextView content;
        /**
         * The layout's own text colors are saved once so that a recycled view turned grey by a
         * reported comment can be reset for a normal one.
         */
        private ColorStateList contentColors;
        private ImageButton etcBtn;
        private TextView time;
        private ConstraintLayout updateInclude;
        private MaxLineExistEditView updateContent;
        TextView editCancel, editWrite, editTextCount, editMaxText;
        /**
         * Position from the last onBind; the cancel, write and delete handlers use it, and
         * replyEdit overwrites it with the current adapter position.
         */
        int position;

        public CommentViewHolder(View itemView, final CommentListener listener) {
            super(itemView);

            //코멘트
            userId = itemView.findViewById(R.id.total_comment_user_id);
            deleteIcon = itemView.findViewById(R.id.total_comment_delete_iv);
            content = itemView.findViewById(R.id.total_comment_user_content);
            contentColors = content.getTextColors();
            etcBtn = itemView.findViewById(R.id.total_comment_etc);
            time = itemView.findViewById(R.id.total_comment_user_time);

            //코멘트 수정
            updateInclude = itemView.findViewById(R.id.total_comment_include);
            updateContent = updateInclude.findViewById(R.id.total_comment_editor_big);
            editCancel = updateInclude.findViewById(R.id.total_comment_cancel);
            editWrite = updateInclude.findViewById(R.id.total_comment_write);
            editTextCount = updateInclude.findViewById(R.id.total_comment_editor_textcount);
            editMaxText = updateInclude.findViewById(R.id.total_comment_editor_max_text);


            //다국어
            updateContent.setHint(GlobalTextHelper.getInstance().getText("total_comment_hint"));
            editMaxText.setText(GlobalTextHelper.getInstance().getText("total_comment_max"));
            editWrite.setText(GlobalTextHelper.getInstance().getText("total_comment_write"));
            editCancel.setText(GlobalTextHelper.getInstance().getText("common_cancel"));
            updateContent.setTextCountView(editTextCount, 54);

            //댓글 클릭 이벤트
            etcBtn.setOnClickListener(new TotalMenuCommentHolderClickListenerA(this));

            //수정 취소
            editCancel.setOnClickListener(new TotalMenuCommentHolderClickListenerB(this));

            //수정 입력
            editWrite.setOnClickListener(new TotalMenuCommentHolderClickListenerC(this));
        }

        /**
         * Ownership is read from the item at the current adapter position: getIsMyComment equal to
         * "Y" opens MY_MENU, anything else opens OTHERS_MENU.
         */
        void onEtcClick(View v) {
                SocialBattleCommentsItem model = itemList.get(getAdapterPosition());
                boolean isMine = (itemList.get(getAdapterPosition()).getIsMyComment().equals("Y"));

                commentDialog = new CommentDialog(isMine ? CommentDialog.MY_MENU : CommentDialog.OTHERS_MENU);
                commentDialog.setCommentDialogListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void deleteClick() {
                        commentDialog.dismiss();
                        // 삭제
                        final String title = GlobalTextHelper.getInstance().getText("popup_ugc_delete_title");
                        final String content = GlobalTextHelper.getInstance().getText("popup_ugc_delete_content");
                        final String btn1 = GlobalTextHelper.getInstance().getText("common_ok");
                        final String btn2 = GlobalTextHelper.getInstance().getText("common_cancel");

                        // Deletion waits for the confirmation popup, and its OK button uses the
                        // holder's bound position both to look up the comment id and to remove the
                        // row later.
                        PopupFragment.Builder builder = new PopupFragment.Builder()
                                .setTitle(title)
                                .setContentText(content)
                                .setOkText(btn1)
                                .setCancelText(btn2)
                                .setOkFun(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteCommentApi(itemList.get(position).getCommentsId(), position);
                                        FragmentHelper.getBaseFragment().initBackButtonEvent();
                                    }
                                });
                        builder.build().show();
                    }

                    @Override
                    public void reportClick() {
                        commentDialog.dismiss();

                        // A logged-out user is first asked to log in; after a successful login,
                        // renewIsMy checks again whether the comment is the user's own, because
                        // the first check was made while logged out.
                        if (LoginManager.getInstance().isLoggedIn()) {
                            reportApiCall(model);
                        } else {
                            // 신고 텍스트 클릭시, 로그인 여부 검사 및 미로그인일경우 로그인 유도 팝업
                            final String title = GlobalTextHelper.getInstance().getText("opengallery_id_login");
                            final String content = GlobalTextHelper.getInstance().getText("opengallery_login_required_02");
                            final String btn_ok = GlobalTextHelper.getInstance().getText("common_ok");
                            final String btn_cancel = GlobalTextHelper.getInstance().getText("common_cancel");

                            PopupFragment.Builder builder = new PopupFragment.Builder()
                                    .setTitle(title)
                                    .setContentText(content)
                                    .setOkText(btn_ok)
                                    .setCancelText(btn_cancel)
                                    .setOkFun(v -> {
                                        LoginManager.getInstance().setLogin(new CommonCallback() {
                                            @Override
                                            public void onSuccess() {
                                                //코멘트 isMy를 갱신
                                                FragmentHelper.getTotalMenuFragment().commentAdapter.renewIsMy(model.getCommentsId(), new CommentRenewListener() {
                                                    @Override
                                                    public void onSuccess(boolean isMine) {
                                                        // Reporting one's own comment is refused with a
                                                        // notice whose OK button rebinds the pager adapter;
                                                        // otherwise the report dialog opens and the pager is
                                                        // resized.
                                                        if (isMine) {
                                                            new PopupFragment.Builder()
                                                                    .setContentText(GlobalTextHelper.getInstance().getText("popup_totalmenu_commentselfreport"))
                                                                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                                                    .setOkFun(new OnSingleClickListener() {
                                                                        @Override
                                                                        public void onSingleClick(View v) {
                                                                            rpAdapter.notifyDataSetChanged();
                                                                        }
                                                                    })
                                                                    .build()
                                                                    .show();
                                                        } else {
                                                            reportApiCall(model);
                                                            FragmentHelper.getTotalMenuFragment().viewpagerResize(FragmentHelper.getTotalMenuFragment().commentViewpager.getCurrentItem());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                    }
                                                });

                                            }

                                            @Override
                                            public void onFail() {
                                            }
                                        });
                                    });
                            builder.build().show();

                        }
                    }

                    @Override
                    public void updateClick() {
                        commentDialog.dismiss();
                        // The menu is dismissed first, then replyEdit switches this row into edit
                        // mode.
                        replyEdit();
                    }
                });
                commentDialog.show(FragmentHelper.getSupportFragmentManager(), commentDialog.getTag());
        }

        /**
         * Clearing the flag and rebinding makes onBind hide the editor and show the content and
         * time again; the keyboard is hidden and focus moves to the base fragment view so the
         * editor keeps none, and the shorter row needs a pager resize.
         */
        void onEditCancelClick(View v) {
                selectedItems.delete(position);
                notifyItemChanged(position);
                updateContent.clearFocus();
                KeyboardUtil.getInstance().unfocusAndHideKeyboard(mContext, updateContent);
                FragmentHelper.getTotalMenuFragment().viewpagerResize(FragmentHelper.getTotalMenuFragment().commentViewpager.getCurrentItem());
                FragmentHelper.getBaseFragment().getView().requestFocus();
        }

        void onEditWriteClick(View v) {
                // Logs the comment id under the BATTLE_COMMENT_BATTLEID key.
                FirebaseLogHelper.getInstance().logEvent("BATTLE_COMMENT", "BATTLE_COMMENT_BATTLEID", itemList.get(position).getCommentsId());

                updateContent.clearFocus();
                // The flag is cleared before updateItem so that its notifyItemChanged rebinds this
                // row in read mode.
                selectedItems.delete(position);

                //수정 API call
                if (updateContent.getText() == null) {
                    updateContent.setText("");
                }

                // The local list and the pager adapter are updated before the server call, so the
                // new text shows until the server answers.
                String previous = itemList.get(position).getComments();
                updateItem(updateContent.getText().toString(), position);


                // The captured previous text lets the response handlers restore the row if the
                // server refuses or the call fails.
                updateCommentApi(itemList.get(position).getCommentsId(), updateContent.getText().toString(), position, previous);

                KeyboardUtil.getInstance().unfocusAndHideKeyboard(mContext, updateContent);
                FragmentHelper.getBaseFragment().getView().requestFocus();


        }

        /**
         * onbind
         */
        public void onBind(int pos) {

            String displayType;
            int type = -1;

            // Stored so the click handlers know which item this view currently shows.
            position = pos;
            SocialBattleCommentsItem model = itemList.get(pos);
            displayType = model.getStatus();

            userId.setText(model.getcUser());
            content.setText(model.getComments());
            time.setText(timeConvert(model.getcDatetime()));


            // Status codes are mapped to 0 to 4; the next switch treats 0 and 1 as a normal
            // comment and 2 to 4 as reported.
            switch (displayType) {
                case "COM0001":
                    type = 0;
                    break;
                case "COM0002":
                    type = 1;
                    break;
                case "COM0003":
                    type = 2;
                    break;
                case "COM0004":
                    type = 3;
                    break;
                case "COM0005":
                    type = 4;
                    break;
            }


            switch (type) {
                case 0:
                case 1:
                    //삭제
                    content.setText(model.getComments());
                    // Resets the saved colors in case this recycled view last showed a reported
                    // comment in grey.
                    content.setTextColor(contentColors);
                    deleteIcon.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                case 4:
                    //신고
                    deleteIcon.setVisibility(View.VISIBLE);
                    // A reported comment's text is replaced by the localized reported label in
                    // grey, with the delete icon shown.
                    content.setText(GlobalTextHelper.getInstance().getText("opengallery_reported"));
                    content.setTextColor(Color.parseColor("#999999"));
                    break;
            }


            //edit 뷰 visibility 처리
            if (selectedItems.get(pos)) {
                updateInclude.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                updateContent.requestFocus();
                updateContent.setText(model.getComments());
                updateContent.setSelection(model.getComments().length());

                KeyboardUtil.getInstance().focusAndShowKeyboard(mContext, updateContent, FragmentHelper.getBaseFragment().getView());

                FragmentHelper.getTotalMenuFragment().viewpagerResize(FragmentHelper.getTotalMenuFragment().commentViewpager.getCurrentItem());

            } else {
                updateInclude.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
            }

        }

        //수정
        public void replyEdit() {
            // Example: with row 2 open, tapping edit on row 5 deletes key 2, puts 5 as true,
            // rebinds rows 5 and 2 and sets prePosition to 5; tapping edit on an already open row
            // changes nothing.
            position = getAdapterPosition();
            if (!selectedItems.get(position)) {
                selectedItems.delete(prePosition);
                selectedItems.put(position, true);
                notifyItemChanged(position);

                if (prePosition != -1)
                    notifyItemChanged(prePosition);
                prePosition = position;
            }
        }

        /**
         * 등록 된 시간 각 포맷 변형
         *
         * @return String
         */
        public String timeConvert(String date) {
            // A null or empty date, or one that fails to parse, gives an empty string.
            if (!TextUtils.isEmpty(date)) {
                long messageOfRegisteredSeconds = 0;
                try {
                    Date dDate = sdf.parse(date);
                    if (dDate != null) {
                        messageOfRegisteredSeconds = dDate.getTime();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

                long current = System.currentTimeMillis();

                long diffSeconds = current - messageOfRegisteredSeconds;
                String timePattern = "";

                // Example: a difference of 150,000 ms gives 2 and the minute label; 5,400,000 ms
                // (90 minutes) is under a day, so hour is 1 and the singular hour label is used;
                // 172,800,000 ms gives 2 days with the plural label.
                if (diffSeconds < 60 * 1000) {
                    timePattern = GlobalTextHelper.getInstance().getText("main_time_moment_ago");
                } else if (diffSeconds < 60 * 60 * 1000) {
                    long min = diffSeconds / 1000 / 60;
                    timePattern = min + GlobalTextHelper.getInstance().getText("total_comment_minute_ago");
                } else if (diffSeconds < 24 * 60 * 60 * 1000) {
                    long hour = diffSeconds / 1000 / 60 / 60;
                    if (hour == 1) {
                        timePattern = hour + GlobalTextHelper.getInstance().getText("main_time_hour");
                    } else {
                        timePattern = hour + GlobalTextHelper.getInstance().getText("main_time_hours");
                    }
                } else {
                    long day = diffSeconds / 1000 / 60 / 60 / 24;
                    if (day == 1) {
                        timePattern = day + GlobalTextHelper.getInstance().getText("main_time_day");
                    } else {
                        timePattern = day + GlobalTextHelper.getInstance().getText("main_time_days");
                    }
                }

                return timePattern;
            }
            return "";
        }

    }


    //코멘트 수정
    public void updateItem(String content, int position) {
        // The model is changed in place and set back at the same index, then passed to the pager
        // adapter at the same position so both adapters show the new text.
        SocialBattleCommentsItem model = itemList.get(position);
        model.setComments(content);

        itemList.set(position, model);
        rpAdapter.setItem(model, position);
        notifyItemChanged(position);

        // The pager's current page index, which is what viewpagerResize is called with elsewhere
        // in this class too.
        int realPosition = FragmentHelper.getTotalMenuFragment().commentViewpager.getCurrentItem();
        FragmentHelper.getTotalMenuFragment().viewpagerResize(realPosition);

    }

    interface CommentListener {

    }

}
