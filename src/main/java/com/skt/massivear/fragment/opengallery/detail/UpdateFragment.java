/*
 * Lets the user edit the description of an existing gallery post, and for some videos a coloring
 * permission switch, then submits it to the server. Suggested hashtags come from the HashTagMap
 * cache by object ID, or otherwise from a server code list; `initUpdate` and `initListener` run
 * only once that source is settled, so the adapter exists before its click listener is set.
 * Tapping a suggestion inserts it at the cursor. On confirm, `apiCall` posts the text, the
 * hashtags parsed from it and the switch state, and closes the screen on success. The back button
 * and back key both ask for confirmation, and `isEditUp` keeps a back press that only closed the
 * editor's keyboard from also triggering that prompt.
 */
package com.skt.massivear.fragment.opengallery.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.CommonCodeList;
import com.skt.massivear.api.model.receive.CommonCodeListItem;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.post.HashTagAdapter;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.util.hashTag.HashTagMap;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.skt.massivear.view.custom.MaxLineExistEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class UpdateFragment extends OpenBaseFragment {
    private final String TAG = "!!!UpdateFragment!!!";
    private static final String UPDATE_PARAM1 = "param1";

    //레이아웃
    private ConstraintLayout titleLayout;
    private ImageButton backButton;
    private TextView title;
    private TextView complete;
    private TextView tagTitle;
    private TextView noticeTitle;
    private TextView noticeContent;
    private MaxLineExistEditView contentEdit;
    private ImageView contentImage;
    private RecyclerView hashRecyclerView;

    private HashTagAdapter hashTagAdapter;

    private FlexboxLayoutManager flexboxLayoutManager;
    private SocialUgcDetailFileItem item;
    /**
     * Holds the suggestion tags, taken either from the cache or by appending server code names.
     */
    private ArrayList<String> hashList = new ArrayList<>();
    /**
     * Set for 50 ms after the editor handles a back press, so `onBackButtonKey` ignores that same
     * press.
     */
    private boolean isEditUp;
    private View view;
    private PopupFragment popupFragment;

    private ConstraintLayout coloringLayout;
    private View lineColoring;
    private TextView coloringTitle;
    private TextView coloringSubTitle;
    private SwitchButton accessSwitchBtn;
    /**
     * Holds the server's recommended-keyword entries when the default tags are loaded.
     */
    private List<CommonCodeListItem> codeList;

    public UpdateFragment() {
    }

    /**
     * Passes the item through the arguments bundle so it is restored with the fragment.
     * `onCreateView` dereferences `item`, so the fragment must be created here.
     */
    public static UpdateFragment newInstance(SocialUgcDetailFileItem item) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putParcelable(UPDATE_PARAM1, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = getArguments().getParcelable(UPDATE_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_update, container, false);
        initLayout(view);
        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.update_title_layout));
        contentEdit.setTextCountView(null,160);

        KeyboardUtil.getInstance().focusAndShowKeyboard(getContext(),contentEdit,view);

        String objectId = item.getObjectId();
        // Falls back to the server suggestions when there is no object ID or no cached tags for
        // it. In that branch the layout and listeners are set up later, by the response or error
        // handler.
        if(TextUtils.isEmpty(objectId)){
            defaultHashTag();
        } else {
            if (HashTagMap.getInstance().getHashTag(objectId) == null) {
                defaultHashTag();
            } else {
                hashList = (ArrayList<String>) HashTagMap.getInstance().getHashTag(objectId);
                initUpdate();
                initListener();
            }
        }
        return view;
    }

    /**
     * Asks the user to confirm leaving without saving; only OK runs `backPressAction`.
     */
    private void checkBackPress() {
        popupFragment = new PopupFragment("",
            GlobalTextHelper.getInstance().getText("etc_confirm_cancel_create"),
            GlobalTextHelper.getInstance().getText("common_cancel"),
            GlobalTextHelper.getInstance().getText("common_ok"));
        popupFragment.setOkFun(new View.OnClickListener() {
            @Override public void onClick(View v) {
                backPressAction();
            }
        });
        popupFragment.show(FragmentHelper.getSupportFragmentManager(), popupFragment.getTag());
    }

    /**
     * Requests the recommended keyword code group in the device locale. The handler objects are
     * built with this fragment.
     */
    private void defaultHashTag() {
        ServerApiClient.getInstance(getContext()).getApiInterface().getRxCommonCodeList("Z.RECOMM.KEYWORD", LocaleUtils.getLocale(getContext()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OnDefaultHashTagResponse(this), new OnDefaultHashTagError(this), OnDefaultHashTagComplete.INSTANCE);
    }

    void onDefaultHashTagResponse(Response<CommonCodeList> response) {
        String code = response.body().getResult().getCode();
        String msg = response.body().getResult().getMessage();
        // Code names are added only for IFH_0000. Either way the screen is initialized, so a
        // rejected request just leaves no suggestions.
        if (code.equals("IFH_0000")) {
            codeList = response.body().getDataSet().getCodeList();
            for(CommonCodeListItem item : codeList){
                hashList.add(item.getName());
            }
            initUpdate();
            initListener();
        }else {
            initUpdate();
            initListener();
        }
    }

    /**
     * On a network error the screen is still initialized without suggestions, and a retry notice
     * is shown.
     */
    void onDefaultHashTagError(Throwable e) {
        e.getMessage();
        initUpdate();
        initListener();
        new PopupFragment.Builder()
            .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
            .build()
            .show();
    }

    static void onDefaultHashTagComplete() {
    }

    /**
     * Offers a retry after a failed update; the retry button sends the same update again through
     * `apiCall`.
     */
    private void errorDialog() {
        popupFragment = new PopupFragment("",
            GlobalTextHelper.getInstance().getText("opengallery_network_retry"),
            GlobalTextHelper.getInstance().getText("common_cancel"),
            GlobalTextHelper.getInstance().getText("common_retry"));
        popupFragment.setOkFun(new View.OnClickListener() {
            @Override public void onClick(View v) {
                apiCall();
            }
        });
        popupFragment.show(FragmentHelper.getSupportFragmentManager(),popupFragment.getTag());
    }

    private void initLayout(View view) {//레이아웃 초기화
        titleLayout = view.findViewById(R.id.update_title_layout);
        // The back, title and confirm views are looked up inside the title bar layout, not the
        // whole view.
        backButton = titleLayout.findViewById(R.id.title_bar_back_ib);
        title = titleLayout.findViewById(R.id.title_bar_title_tv);
        complete = titleLayout.findViewById(R.id.title_bar_ok_tv);
        tagTitle = view.findViewById(R.id.update_hashtag_tv);
        noticeTitle = view.findViewById(R.id.update_notice_title_tv);
        noticeContent = view.findViewById(R.id.update_notice_content_tv);
        contentEdit = view.findViewById(R.id.update_content_et);
        contentImage = view.findViewById(R.id.update_content_iv);
        hashRecyclerView = view.findViewById(R.id.update_hashtag_recyclerview);
        coloringTitle = view.findViewById(R.id.update_coloring_tv);
        coloringSubTitle = view.findViewById(R.id.update_coloring_sub_tv);
        accessSwitchBtn = view.findViewById(R.id.update_coloring_switch);
        coloringLayout = view.findViewById(R.id.update_coloring_layout);
        lineColoring = view.findViewById(R.id.update_view_coloring);

        complete.setVisibility(View.VISIBLE);
        complete.setText(GlobalTextHelper.getInstance().getText("total_full_photo_title"));
        title.setText(GlobalTextHelper.getInstance().getText("opengallery_edit_title"));
        noticeContent.setText(GlobalTextHelper.getInstance().getText("main_opengallery_tooltip"));
        tagTitle.setText(GlobalTextHelper.getInstance().getText("open_post_recommand_hashtag"));
        noticeTitle.setText(GlobalTextHelper.getInstance().getText("open_post_information"));
        coloringTitle.setText(GlobalTextHelper.getInstance().getText("vcoloring_allow_to_set_vcoloring"));
        coloringSubTitle.setText(GlobalTextHelper.getInstance().getText("vcoloring_info_allow_to_set_vcoloring"));
    }

    /**
     * 해시테그클릭, 뒤로가기, api완료에 사용할 리스너
     */
    private void initListener() {
        hashTagAdapter.setOnClickHashTagListener(new HashTagAdapter.OnClickHashTagListener() {
            @Override
            public void HashTagClick(HashTagAdapter.HashTagViewHolder viewHolder, String hash, int position) {
                // Inserts the tapped tag plus a trailing space, so the next tag is separated from
                // it.
                insertHashTag(contentEdit, hash + " ");
            }
        });

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                checkBackPress();
            }
        });

        // Hides the keyboard first. The inherited `isApiCall` flag blocks repeat taps until a
        // response or error handler clears it.
        complete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(),contentEdit);
                if(!isApiCall){
                    apiCall();
                    showMainProgress();
                    isApiCall = true;
                }

            }
        });
    }

    /**
     * Builds a new adapter filled with `hashList`. The Flexbox manager lays tags out in rows,
     * wrapping and aligned to the start.
     */
    private void initUpdate() {
        //리사이클러뷰 설정
        flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        hashTagAdapter = new HashTagAdapter(getContext());
         if (hashList != null) {
             hashTagAdapter.addAllItems(hashList);
         }
        hashRecyclerView.setLayoutManager(flexboxLayoutManager);//리사이클러뷰 설정부분
        hashRecyclerView.setAdapter(hashTagAdapter);
        hashRecyclerView.addItemDecoration(new ItemOffsetDecoration(10));//m->dp값으로 아이템간의 거리를줌

        // Prefills the editor with the post's current description.
        contentEdit.setText(item.getDesc());

        contentEdit.setOnFocusChangeListener(new OnUpdateFocusChange(this));

        contentEdit.setOnBackPressListener(new OnUpdateBackPress(this));

        Glide.with(getContext()).load(item.getFileUrl()).into(contentImage);

        // The coloring section appears only for ".mp4" files when the preference is on and the
        // item is already marked "Y", and the switch then starts checked. Otherwise the switch
        // keeps its layout state, and that state is what `apiCall` sends.
        if(".mp4".equals(item.getFileType()) && PreferenceManager.getVColorRing() && "Y".equals(item.getIsVColorRing())) {
            coloringLayout.setVisibility(View.VISIBLE);
            lineColoring.setVisibility(View.VISIBLE);
            accessSwitchBtn.setChecked("Y".equals(item.getIsVColorRing()));
        }
    }

    /**
     * Losing focus hides the keyboard so it does not stay open over the rest of the screen.
     */
    void onUpdateFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(),contentEdit);
        }
    }

    /**
     * Runs when the editor handles back. It marks the press, moves focus to the root view so its
     * key listener works again, and clears the mark 50 ms later on this thread's looper. This
     * keeps the key-up of the same press from opening the confirm popup.
     */
    void onUpdateBackPress() {
        isEditUp = true;
        view.requestFocus();
        Handler handler = new Handler();
        handler.postDelayed(new OnUpdateRun(this), 50);
    }

    void onUpdateRun() {
        isEditUp = false;
    }

    /**
     * hashTag의 클릭 이벤트를 받아와 content EditText에 띄워주는 부분
     * cursor를 selection start end로 읽어와서 해당 위치에 string text를 대입
     * @param editText
     * @param text
     */
    private void insertHashTag(EditText editText, String text) {
        // A selection of -1 (no cursor) is clamped to 0, and min and max handle a reversed
        // selection. For example, start 10 and end 4 replace characters 4 to 10 with the tag,
        // while no cursor inserts it at the beginning.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
    }

    /**
     * 서버와 연결
     */
    private void apiCall() {
        // Sends the file ID, the full text, the tags parsed from it (or null if there are none)
        // and "Y" or "N" from the switch.
        String content = contentEdit.getText().toString();
        String hash = getHashTag(content);

        ServerApiClient.getInstance(getContext()).getApiInterface().postRxSocialUgcUpdate(PreferenceManager.getSessionKey(), item.getFileId(), content,hash,accessSwitchBtn.isChecked()?"Y":"N")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OnApiCallResponse(this, content), new OnApiCallError(this), OnApiCallComplete.INSTANCE);
    }

    void onApiCallResponse(String content, Response<ResultResponse> response) {
        String code = ((ResultResponse) response.body()).result.code;
        String msg = ((ResultResponse) response.body()).result.message;
        // On success it stores the new description in the inherited `updateDesc`, logs the
        // permission choice, and closes the screen. On failure it stays open so the user can edit
        // and confirm again.
        if (code.equals("IFH_0000")) {
            updateDesc = content;
            FirebaseLogHelper.getInstance().logEvent("VCOLORING_UGC_PERMIT", "vcoloring_ugc_permit_for_others", accessSwitchBtn.isChecked() ? "y" : "n");
            showToast(GlobalTextHelper.getInstance().getText("opengallery_edit_complete"));
            isApiCall = false;
            hideMainProgress();
            backPressAction();
        }else{
            isApiCall = false;
            hideMainProgress();
            showToast(GlobalTextHelper.getInstance().getText("opengallery_edit_fail"));
        }
    }

    /**
     * A network error clears the busy state and offers a retry popup.
     */
    void onApiCallError(Throwable e) {
        e.getMessage();
        isApiCall = false;
        hideMainProgress();
        errorDialog();
    }

    static void onApiCallComplete() {
    }

    /**
     * Collects each word after '#' up to the next whitespace, joined by commas. For example, "Nice
     * #sun #sea!" gives "sun,sea!", because `\S+` also takes punctuation, and "#a#b" gives "a#b".
     * The trailing comma is removed, and null is returned when there is no tag.
     */
    private String getHashTag(String value) {
        String regex = "#(\\S+)";
        Matcher matcher = Pattern.compile(regex).matcher(value);
        StringBuffer hashSb = new StringBuffer();
        while (matcher.find()) {
            hashSb.append(matcher.group(1) + ",");
        }

        if (hashSb.length() == 0) {
            return null;
        } else {
            hashSb.deleteCharAt(hashSb.length() - 1);
            return hashSb.toString();
        }
    }

    @Override
    protected void initBackButtonEvent(View view) {
        // The root view must be focusable and focused for its key listener to receive the back
        // key. `resumeFragment` repeats this to regain focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new OnBackButtonKey(this));
    }

    boolean onBackButtonKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key-up, and not right after the editor closed its keyboard. Returning true
        // consumes the press, while other keys and key-down pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!isEditUp) {
                checkBackPress();
                return true;
            }
        }
        return false;
    }

    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);
    }

    @Override
    public void pauseFragment() {
    }

    @Override
    public void destroyFragment() {
        // Hides the keyboard so it does not outlive the screen.
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(),contentEdit);
    }

}
