/*
 * Runs the screen where the user writes and uploads a gallery post for one captured photo or
 * video. onCreateView reads metadata from the file into nodeInfo: the genre tag for a video, or
 * the EXIF user comment for an image. Hashtags parsed from that metadata fill the suggestion list.
 * If none parse, recommended keywords are fetched from the server first. initPost and initListener
 * run only once the suggestions are known. Tapping complete may first encode the video through
 * EncodingManager and scan the output, then apiCall uploads it as multipart, with isApiCall
 * blocking a second concurrent upload. isEditUp ties the edit field's own back handling to the
 * screen's back key.
 */
package com.skt.massivear.fragment.opengallery.post;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.CommonCodeList;
import com.skt.massivear.api.model.receive.CommonCodeListItem;
import com.skt.massivear.api.model.receive.UgcUploadResponse;
import com.skt.massivear.ffmpeg.FFmpegData;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.newdesign.encoding.EncodingManager;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.util.hashTag.HashTagParse;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.skt.massivear.view.custom.MaxLineExistEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 열린갤러리 게시물 작성 화면
 */
public class PostFragment extends OpenBaseFragment {

    private final String TAG = "!!!PostFragment!!!";
    /**
     * Argument keys. param1 holds the GalleryData and param2 the optional FFmpegData.
     */
    private static final String POST_PARAM1 = "param1";
    private static final String POST_PARAM2 = "param2";

    private View view;
    /**
     * Source file path and photo/video kind. onCreateView calls isVideo on it directly, so it must
     * be non-null by then.
     */
    private GalleryData galleryData;
    /**
     * Set only by the two-argument factory. When present, its output file is uploaded and its
     * thumbnail is shown in place of the original file.
     */
    private FFmpegData ffmpegData;
    private ConstraintLayout titleLayout;
    private ImageButton backButton;
    private TextView title;
    private TextView complete;
    private TextView tagTitle;
    private TextView noticeTitle;
    private TextView noticeContent;
    private TextView coloringTitle;
    private TextView coloringSubTitle;
    private ImageView contentImage;
    private SwitchButton accessSwitchBtn;
    private ConstraintLayout coloringLayout;
    private View lineColoring;
    /**
     * Raw metadata text read in onCreateView. HashTagParse extracts both the suggested tags and
     * the objectId from it, and stays null if reading fails.
     */
    private String nodeInfo;
    private PopupFragment popupFragment;

    private MultipartBody.Part upFile;
    private HashTagAdapter hashTagAdapter;
    FlexboxLayoutManager flexboxLayoutManager;
    private RecyclerView hashRecyclerView;

    MaxLineExistEditView contentEdit;
    /**
     * Suggested tags. It is replaced by the tags parsed from metadata, or appended to from the
     * server code list when none parse.
     */
    private List<String> hashList = new ArrayList<>();
    private List<CommonCodeListItem> codeList = new ArrayList<>();
    /**
     * Stays null unless apiCall finds an objectId, in which case it becomes "2000". It is sent
     * with the upload and logged on success.
     */
    private String themeId = null;

    /**
     * True for about 50 ms after the edit field consumes a back press, so onBackKey ignores that
     * same key instead of opening the cancel popup.
     */
    private boolean isEditUp;
    private OnPostFinishListener onPostFinishListener;

    public interface OnPostFinishListener {
        void onPostFinish();
    }

    public void setOnPostFinishListener(OnPostFinishListener onPostFinishListener) {
        this.onPostFinishListener = onPostFinishListener;
    }

    /**
     * Without FFmpegData, the original gallery file is shown and uploaded unchanged.
     */
    public static PostFragment newInstance(GalleryData galleryData) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putParcelable(POST_PARAM1, galleryData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With FFmpegData, the encoded output path is uploaded, and encoding runs on the first
     * complete tap if it has not finished.
     */
    public static PostFragment newInstance(GalleryData galleryData, FFmpegData ffmpegData) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putParcelable(POST_PARAM1, galleryData);
        args.putSerializable(POST_PARAM2, ffmpegData);
        fragment.setArguments(args);
        return fragment;
    }

    public static PostFragment newInstance(String param1) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putString(POST_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. State
     * arrives only through the arguments bundle.
     */
    public PostFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ffmpegData comes back null when the bundle has no param2, which is the case for the
        // one-argument factories.
        if (getArguments() != null) {
            galleryData = getArguments().getParcelable(POST_PARAM1);
            ffmpegData = (FFmpegData) getArguments().getSerializable(POST_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_post, container, false);
        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.post_title_layout));
        initLayout(view);

        // For video, metadata is read from the FFmpegData path when one exists, otherwise from the
        // gallery file itself.
        if (galleryData.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {

                if (ffmpegData == null)
                    retriever.setDataSource(galleryData.getFileUrl());
                else
                    retriever.setDataSource(ffmpegData.getPath());

                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (PreferenceManager.getVColorRing()) {
                    // The coloring option is shown only when the preference is on and the video
                    // is at least 4 seconds long. For example, 62000 ms passes and 3000 ms does
                    // not.
                    if (getVideoLength(duration) >= 4) {
                        coloringLayout.setVisibility(View.VISIBLE);
                        lineColoring.setVisibility(View.VISIBLE);
                    }
                }
                // The video's genre metadata carries the node text that the hashtags and objectId
                // are parsed from.
                nodeInfo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The retriever is released in finally so it is freed even when reading throws. A
                // release failure is only printed.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // For images, the node text comes from the EXIF user comment. On IOException nodeInfo
            // stays null and the server fallback below is used.
            try {
                ExifInterface exif = new ExifInterface(galleryData.getFileUrl());
                nodeInfo = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The adapter is created before either branch because initPost and initListener both use
        // it, whichever path runs them.
        hashTagAdapter = new HashTagAdapter(getContext());

        // With no parsable tags, setup is deferred: the progress indicator shows and
        // initPost/initListener run from the server callbacks. Until then the complete and back
        // buttons have no click listeners.
        if (HashTagParse.parseNode(nodeInfo) == null) {
            showMainProgress();
            defaultHashTag();
        } else {
            hashList = HashTagParse.parseNode(nodeInfo);
            initPost();
            initListener();
        }

        return view;
    }

    /**
     * 레이아웃 초기화
     *
     * @param view
     */

    private void initLayout(View view) {
        titleLayout = (ConstraintLayout) view.findViewById(R.id.post_title_layout);
        backButton = (ImageButton) titleLayout.findViewById(R.id.title_bar_back_ib);
        title = (TextView) titleLayout.findViewById(R.id.title_bar_title_tv);
        complete = (TextView) titleLayout.findViewById(R.id.title_bar_ok_tv);
        tagTitle = (TextView) view.findViewById(R.id.post_hashtag_tv);
        noticeTitle = (TextView) view.findViewById(R.id.post_notice_title_tv);
        noticeContent = (TextView) view.findViewById(R.id.post_notice_content_tv);
        contentEdit = (MaxLineExistEditView) view.findViewById(R.id.post_content_et);
        contentImage = (ImageView) view.findViewById(R.id.post_content_iv);
        hashRecyclerView = (RecyclerView) view.findViewById(R.id.post_hashtag_recyclerview);
        coloringTitle = (TextView) view.findViewById(R.id.post_coloring_tv);
        coloringSubTitle = (TextView) view.findViewById(R.id.post_coloring_sub_tv);
        accessSwitchBtn = (SwitchButton) view.findViewById(R.id.post_coloring_switch);
        coloringLayout = (ConstraintLayout) view.findViewById(R.id.post_coloring_layout);
        lineColoring = (View) view.findViewById(R.id.post_view_coloring);

        // The title bar's OK text view is shown and relabeled, and it serves as this screen's post
        // button.
        complete.setVisibility(View.VISIBLE);
        complete.setText(GlobalTextHelper.getInstance().getText("total_full_photo_title"));
        noticeContent.setText(GlobalTextHelper.getInstance().getText("main_opengallery_tooltip"));
        title.setText(GlobalTextHelper.getInstance().getText("open_post_title"));
        tagTitle.setText(GlobalTextHelper.getInstance().getText("open_post_recommand_hashtag"));
        noticeTitle.setText(GlobalTextHelper.getInstance().getText("open_post_information"));
        coloringTitle.setText(GlobalTextHelper.getInstance().getText("vcoloring_allow_to_set_vcoloring"));
        coloringSubTitle.setText(GlobalTextHelper.getInstance().getText("vcoloring_info_allow_to_set_vcoloring"));
    }

    /**
     * 뒤로가기 버튼 이벤트
     */
    @Override
    protected void initBackButtonEvent(View view) {
        // The root view must be focusable and focused to receive key events. This method is called
        // again after the cancel popup and on resume to regain that focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new PostFragmentBackKeyListener(this));
    }

    /**
     * Only ACTION_UP is handled, so one press triggers one popup. Returning true consumes the key,
     * and returning false passes it on when it is not back or while isEditUp is set.
     */
    public boolean onBackKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isEditUp) {
                checkBackPress();
                return true;
            }
            return false;
    }

    /**
     * 작성 취소 확인 팝업
     */
    private void checkBackPress() {
        // OK leaves the screen through backPressAction. Cancel routes to onBackPopupCancel, which
        // restores the root view's key handling.
        popupFragment = new PopupFragment("",
                GlobalTextHelper.getInstance().getText("etc_confirm_cancel_create"),
                GlobalTextHelper.getInstance().getText("common_cancel"),
                GlobalTextHelper.getInstance().getText("common_ok")
        );
        popupFragment.setOkFun(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressAction();
            }
        });
        popupFragment.setCancelFun(new PostFragmentBackPopupCancelAction(this));
        popupFragment.show(FragmentHelper.getSupportFragmentManager(), popupFragment.getTag());
    }

    /**
     * Refocuses the root view so the back key reaches onBackKey again after the popup closes.
     */
    public void onBackPopupCancel() throws Exception {
            initBackButtonEvent(view);
    }

    @Override
    protected void backPressAction() {
         // The finish listener is notified before the base class performs the actual back
         // navigation.
         if (onPostFinishListener != null) {
             onPostFinishListener.onPostFinish();
         }
         super.backPressAction();
    }

    /**
     * Fragment 초기화 리스너
     */

    private void initListener() {

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkBackPress();
            }
        });

        complete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The keyboard is hidden before uploading so the progress indicator is not
                // covered.
                KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(), contentEdit);

                // Encoding runs only when there is FFmpegData and no earlier run completed.
                // alreadyEncoding is set only after a successful scan, so a later tap (for example
                // after a failed upload) goes straight to apiCall with the existing output.
                if (!alreadyEncoding && ffmpegData != null) {
                    EncodingManager encodingManager = new EncodingManager(getContext(),
                            ffmpegData,
                            new EncodingManager.EncodingResultListener() {
                                @Override
                                public void onSuccess() {
                                    // The callbacks are moved onto the UI thread through the
                                    // activity before touching views or starting the upload.
                                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                        // The encoded output is registered with the media scanner,
                                        // and the upload starts only in the scan-completed
                                        // callback.
                                        MediaScannerConnection.scanFile(getContext(),
                                                new String[]{ffmpegData.getOutPath()},
                                                null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                                        alreadyEncoding = true;

                                                        // isApiCall stops a second upload from starting
                                                        // while one is in progress. The response and error
                                                        // handlers clear it.
                                                        if (!isApiCall) {
                                                            apiCall();
                                                            showMainProgress();
                                                            isApiCall = true;
                                                        }
                                                        });
                                                    }
                                                });
                                    });
                                }

                                @Override
                                public void onFail() {
                                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                        Toast.makeText(getContext(), GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show();
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    encodingManager.mainExecute();

                }
                else {
                    // With no FFmpegData, or with encoding already done, the upload starts
                    // directly under the same isApiCall guard.
                    if (!isApiCall) {
                        apiCall();
                        showMainProgress();
                        isApiCall = true;
                    }
                }
            }
        });

        // Tapping a suggestion inserts the tag followed by a space at the cursor, replacing any
        // selected text.
        hashTagAdapter.setOnClickHashTagListener(new HashTagAdapter.OnClickHashTagListener() {
            @Override
            public void HashTagClick(HashTagAdapter.HashTagViewHolder holder, String item, int postion) {
                insertHashTag(contentEdit, item + " ");
            }
        });
    }

    /**
     * 해시태그 추가하는 메소드
     *
     * @param editText
     * @param insertValue
     */
    private void insertHashTag(EditText editText, String insertValue) {

        // A selection index can be -1 when the field has no selection, so both ends are clamped to
        // 0. min/max handle a backwards selection: selecting from 8 back to 3 replaces 3..8, and a
        // caret at 5 inserts at 5.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);

        editText.getText().replace(Math.min(start, end), Math.max(start, end), insertValue, 0, insertValue.length());
    }

    /**
     * 해시태그가 없을경우 API 호출 하는 메소드
     */
    private void defaultHashTag() {
        // Requests the "Z.RECOMM.KEYWORD" code list for the current locale on an IO thread and
        // delivers the result on the main thread. The consumer classes forward to
        // onHashTagListResponse and onHashTagListError.
        ServerApiClient.getInstance(getContext()).getApiInterface().getRxCommonCodeList("Z.RECOMM.KEYWORD", LocaleUtils.getLocale(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostFragmentHashTagListResponseConsumer(this), new PostFragmentHashTagListErrorConsumer(this), PostFragmentHashTagListCompleteAction.INSTANCE);
    }

    /**
     * On result code "IFH_0000", each non-null code name is appended to hashList. On any other
     * code, setup proceeds with the list as it is. Both paths hide the progress indicator.
     */
    public void onHashTagListResponse(Response<CommonCodeList> response) throws Exception {
                        final String resultCode = response.body().getResult().getCode();
                        final String resultMessage = response.body().getResult().getMessage();

                        if (resultCode.equals("IFH_0000")) {
                            codeList = response.body().getDataSet().getCodeList();
                            for (CommonCodeListItem item : codeList) {
                                if (item.getName() != null) {
                                    hashList.add(item.getName());
                                }
                            }
                            initPost();
                            initListener();
                        } else {
                            initPost();
                            initListener();
                        }
                        hideMainProgress();
    }

    /**
     * After a network error, a notice popup is shown and setup continues without server
     * suggestions, so the post can still be written.
     */
    public void onHashTagListError(Throwable throwable) throws Exception {
                        String errorText = throwable.getMessage();
                        hideMainProgress();

                        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                .build().show();
                        initPost();
                        initListener();
    }

    /**
     * Completion needs no action, because the response handler already finished setup.
     */
    public static void onHashTagListComplete() throws Exception {

    }

    /**
     * 썸네일 촬영한 이미지로 바인딩하는 메소드
     */
    private void initPost() {

        // Configures the edit view's text counter with no separate count view and a value of 160.
        contentEdit.setTextCountView(null, 160);
        final Context context = getContext();

        // The keyboard opens immediately so the user can start typing the post.
        KeyboardUtil.getInstance().focusAndShowKeyboard(context, contentEdit, view);
        // Losing focus hides the keyboard, through onContentFocusChange.
        contentEdit.setOnFocusChangeListener(new PostFragmentContentFocusListener(this));

        // 키보드를 닫는 뒤로가기 입력이 화면 뒤로가기로 처리되지 않도록 잠시 막음
        contentEdit.setOnBackPressListener(new PostFragmentContentBackPressListener(this));

        // Flexbox lays the tag chips out left to right, wrapping to new rows as needed, starting
        // at the left.
        flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        if (hashList != null) {
            hashRecyclerView.setLayoutManager(flexboxLayoutManager);
            hashRecyclerView.setAdapter(hashTagAdapter);
            hashRecyclerView.addItemDecoration(new ItemOffsetDecoration(10));
            hashTagAdapter.addAllItems(hashList);
        }

        if (ffmpegData != null) {
            // The encoded thumbnail is preferred, and the gallery file is the fallback when the
            // thumbnail path is empty.
            Glide.with(context).load(TextUtils.isEmpty(ffmpegData.getThumbnailPath()) ? galleryData.getFileUrl() : ffmpegData.getThumbnailPath()).into(contentImage);
        }
        else {
            Glide.with(context).load(galleryData.getFileUrl()).into(contentImage);
        }
    }

    public void onContentFocusChange(View v, boolean hasFocus) {
            if (!hasFocus)
                KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(), contentEdit);
    }

    /**
     * Run by the runnable posted from onContentBackPress to end the back-key suppression window.
     */
    public void resetEditUp() {
        isEditUp = false;
    }

    /**
     * The edit field consumed a back press to close the keyboard. Focus moves to the root, and
     * isEditUp is held for 50 ms so the matching key-up does not also open the cancel popup.
     */
    public void onContentBackPress() {
            isEditUp = true;
            view.requestFocus();
            new Handler().postDelayed(new PostFragmentEditUpResetRunnable(this), 50);
    }

    /**
     * Set after a successful encode and scan. It is never reset in this class, so the output is
     * reused for every later upload attempt.
     */
    boolean alreadyEncoding = false;

    /**
     * 게시물 업로드 API 호출 하는 메소드
     */
    final void apiCall() {
        final String fileType;
        final String objectId;
        final String content;
        // The gallery file is the default upload, and the encoded output replaces it when
        // FFmpegData exists.
        File file = new File(galleryData.getFileUrl());

        if (ffmpegData != null)
            file = new File(ffmpegData.getOutPath());

        // The type is the last four characters of the gallery path, even when the encoded file is
        // uploaded. For example "/a/b.jpg" gives ".jpg" and "/a/b.jpeg" gives "jpeg", both
        // matching cases in getMultipart.
        fileType = galleryData.getFileUrl().substring(galleryData.getFileUrl().length() - 4, galleryData.getFileUrl().length());
        upFile = getMultipart(file, fileType);
        content = contentEdit.getText().toString();
        // An objectId found in the node text marks the post with theme "2000". Otherwise themeId
        // keeps its current value.
        objectId = HashTagParse.getObjectId(nodeInfo);

        if (objectId != null) themeId = "2000";

        // getRequestBody turns null or empty values into null parts, so a missing objectId,
        // themeId or hashtag string is left out. The hashtags are the content's tags joined by
        // commas, and the switch maps to "Y"/"N".
        ServerApiClient.getInstance(getContext()).getApiInterface().postRxSocialUgcUpload(
                getRequestBody(PreferenceManager.getSessionKey()),
                getRequestBody("Z"),
                upFile,
                getRequestBody(fileType),
                getRequestBody("9000"),
                null,
                getRequestBody(content),
                getRequestBody(objectId),
                getRequestBody(themeId),
                getRequestBody(getHashTag(content)),
                getRequestBody(accessSwitchBtn.isChecked() ? "Y" : "N"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostFragmentUploadResponseConsumer(this, objectId),
                        new PostFragmentUploadErrorConsumer(this),
                        PostFragmentUploadCompleteAction.INSTANCE);
    }

    /**
     * On "IFH_0000" it logs analytics events, shows a toast, clears isApiCall, hides progress and
     * returns to the gallery main screen. Any other code shows a failure toast and clears
     * isApiCall so the user can tap again.
     */
    public void onUploadResponse(String objectId, Response<UgcUploadResponse> response) throws Exception {
                            final String resultCode = ((UgcUploadResponse) response.body()).result.code;
                            final String resultMessage = ((UgcUploadResponse) response.body()).result.message;

                            if (resultCode.equals("IFH_0000")) {
                                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_UGC_POST_CLICK", "opengallery_ugc_post", "ugc_post_button");
                                FirebaseLogHelper.getInstance().logEvent("VCOLORING_UGC_PERMIT", "vcoloring_ugc_permit_for_others", accessSwitchBtn.isChecked() ? "y" : "n");
                                Bundle bundle = new Bundle();
                                // The logged type comes from isVideo alone (".mp4" or ".jpg"), not
                                // from the uploaded file's suffix.
                                bundle.putString("UGC_UPLOAD_FILETYPE", galleryData.isVideo() ? ".mp4" : ".jpg");
                                bundle.putString("UGC_UPLOAD_OBJECTID", objectId);
                                if (themeId != null) bundle.putString("UGC_UPLOAD_THEMEID", themeId);
                                FirebaseLogHelper.getInstance().logEvent("UGC_UPLOAD", bundle);

                                showToast(GlobalTextHelper.getInstance().getText("opengallery_post_complete"));
                                isApiCall = false;
                                hideMainProgress();
                                gotoOpenMain();
                            } else {
                                showToast(GlobalTextHelper.getInstance().getText("opengallery_post_fail"));
                                isApiCall = false;
                                hideMainProgress();
                            }
    }

    /**
     * A transport error clears isApiCall and offers a retry popup through errorDialog.
     */
    public void onUploadError(Throwable throwable) throws Exception {
                            showToast(GlobalTextHelper.getInstance().getText("opengallery_post_fail"));
                            hideMainProgress();
                            isApiCall = false;
                            errorDialog();
    }

    public static void onUploadComplete() throws Exception {

    }

    /**
     * 에러 발생시 재시도를 위한 하는 메소드
     */
    private void errorDialog() {
        // Retry calls apiCall directly with the same file and sets isApiCall, so complete taps are
        // ignored while the retry runs.
        popupFragment = new PopupFragment(
                "",
                GlobalTextHelper.getInstance().getText("opengallery_network_retry"),
                GlobalTextHelper.getInstance().getText("common_cancel"),
                GlobalTextHelper.getInstance().getText("common_retry")
        );
        popupFragment.setOkFun(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCall();
                showMainProgress();
                isApiCall = true;
            }
        });
        popupFragment.show(FragmentHelper.getSupportFragmentManager(), popupFragment.getTag());
    }


    @Override
    public void pauseFragment() {

    }

    @Override
    public void destroyFragment() {
        // The keyboard is closed when the fragment is torn down so it does not stay open over the
        // next screen.
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(getContext(), contentEdit);
    }

    @Override
    public void resumeFragment() {
        // Restores focus and the key listener on the root view, which other screens may have
        // taken.
        initBackButtonEvent(view);
    }

    /**
     * HashTag 문자열 변환 메소드
     *
     * @param content
     * @return string values
     */
    private String getHashTag(String content) {
        // Captures each run of non-whitespace after '#'. For example "hi #sea #sun!" gives
        // "sea,sun!". No match returns null, which getRequestBody then drops.
        String REGEX = "#(\\S+)";
        Matcher matcher = Pattern.compile(REGEX).matcher(content);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            sb.append(matcher.group(1) + ",");
        }

        if (sb.length() == 0)
            return null;

        // Removes the trailing comma added after the last tag.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    /**
     * File을 MultiPart 변환 하는 메소드
     *
     * @param original
     * @param fileType
     * @return multipart
     */
    private okhttp3.MultipartBody.Part getMultipart(File original, String fileType) {
        String mediaType = null;

        // The suffix is lowercased so ".JPG" maps like ".jpg". Four-character suffixes with and
        // without the dot are covered, such as "jpeg" from "x.jpeg". Any other suffix leaves
        // mediaType null.
        switch (fileType.toLowerCase(Locale.ROOT)) {
            case "jpeg":
            case "jpg":
            case ".jpg":
                mediaType = "image/jpeg";
                break;
            case "png":
            case ".png":
                mediaType = "image/png";
                break;
            case "mp4":
            case ".mp4":
                mediaType = "video/mp4";
                break;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), original);

        // The part is sent under form field "file" with the uploaded file's own name, which is the
        // encoded output's name when FFmpegData exists.
        return okhttp3.MultipartBody.Part.createFormData("file", original.getName(), requestBody);
    }

    /**
     * getRequestBody 가져오는 메소드
     *
     * @param params
     * @return okhttp3.RequestBody
     */
    private RequestBody getRequestBody(String params) {
        // Null and empty strings both give null, so optional upload fields are left out instead of
        // being sent empty. Other values are sent as text/plain.
        if (TextUtils.isEmpty(params))
            return null;
        return RequestBody.create(MediaType.parse("text/plain"), params);
    }

    /**
     * 비디오 재생시간 중 초 단위 값을 가져오는 메소드
     *
     * @param duration
     * @return seconds
     */
    private long getVideoLength(String duration) {
        // The retriever reports duration in milliseconds; the whole length in seconds is
        // returned, so 64000 ms gives 64. A null or non-numeric duration throws here, and
        // onCreateView catches it.
        long totalSec = Long.parseLong(duration) / 1000;

        return totalSec;
    }
}
