/*
 * Shows a vertically paged viewer of gallery posts (ViewPager2 plus DetailAdapter) for one UGC
 * list held in UgcManager under the key ugcType + typeIndex. It plays and pauses ExoPlayer
 * instances as pages change, and loads more posts near the end of the list. Loading is two steps:
 * getOpenList fetches a page of ids, then getDetailList fetches their details and appends them.
 * When opened by hashId, the single post is fetched first and the adapter and listeners are built
 * only after that. The more button offers delete and edit for the user's own post, or report (with
 * a login prompt) for others' posts. The shared isApiCall flag keeps these requests from
 * overlapping.
 */
package com.skt.massivear.fragment.opengallery.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.model.receive.SocialUgcList;
import com.skt.massivear.api.model.receive.SocialUgcListFileItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.dialog.ReportDialog;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.OpenNetworkHelper;
import com.skt.massivear.popup.DetailMyPopup;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcData;
import com.skt.massivear.ugc.UgcManager;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.ExoPlayerManager;
import com.skt.massivear.util.FontUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.MyBounceInterpolator;
import com.skt.massivear.util.PreferenceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DetailFragment extends OpenBaseFragment {
    private final String TAG = "!!!DetailFragment!!!";

    private View view;

    public ViewPager2 viewpager ;
    private ImageButton backButton ;
    private ImageButton moreButton ;

    /**
     * Last state reported by onPageScrollStateChanged; onPageScrolled reads it to know whether the
     * user is dragging (state 1).
     */
    private int scrollState = 0;
    /**
     * Index of the selected page; -1 until a page has been selected or until a start position
     * arrives from DetailData.
     */
    private int currentPosition = -1;
    /**
     * Set once the first list response in the hashId path has stored the server's total count;
     * resumeFragment clears it again. Also gates the last-content toast when a hashId was given.
     */
    private boolean flag;

    private OpenNetworkHelper openNetworkHelper ;
    private ArrayList<Integer> myPopupList = new ArrayList<>();
    private ArrayList<Integer> ugcPopupList = new ArrayList<>();
    private DetailMyPopup detailMyPopup;

    private ArrayList<String> login_text_list ;

    /**
     * Counts page selections; onDestroy logs it as the detail view count.
     */
    private int viewCount = 0;

    /**
     * True while the more-button popup is open; onSecondClick uses it to make the button toggle
     * the popup.
     */
    boolean isShowPopup ;

    /**
     * When true, the more button is hidden and gets no click listener; set by setBlockContents.
     */
    private boolean bUploadBlock;

    private DetailAdapter adapter;
    private ExoPlayerManager exoManager;
    private String ugcType;
    private int typeIndex;

    private UgcData ugcData;
    private String hashId;
    private String typeKey;

    /**
     * Keeps paging in step with playback: limits drag distance, swaps the active player, preloads
     * ahead and triggers the next list load.
     */
    private ViewPager2.OnPageChangeCallback vp2CallBack = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            scrollState = state;

            // State 0 is idle, so input that onPageScrolled turned off is turned back on once the
            // scroll settles.
            if (state == 0) {
                viewpager.setUserInputEnabled(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            // While dragging, allow moving only one page away from the current one
            if (scrollState == 1) {
                // Example: currentPosition 3 and a drag reports position 4, so it jumps to 4;
                // currentPosition 5 and position 3 reports currentPosition == position + 2, so it
                // jumps to 4. Input stays off until the idle state.
                if (currentPosition == position - 1) {
                    viewpager.setUserInputEnabled(false);
                    viewpager.setCurrentItem(position);
                } else if (currentPosition == position + 2 ) {
                    viewpager.setUserInputEnabled(false);
                    viewpager.setCurrentItem(position + 1);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Only a lost connection shows the retry popup; the rest of the page change still runs
            // either way.
            openNetworkHelper.networkCheck(new OpenNetworkCallBack() {
                @Override
                public void isConnect() {
                }

                @Override
                public void isDisconnect() {
                    new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();

                }
            });
            viewCount++;

            if (detailMyPopup != null) {
                if (detailMyPopup.isShowing())
                    detailMyPopup.dismiss();
            }

            String selectedLog = "selectedPosition : " +
                    position;

            // Reselecting page 0 while it is already current does nothing more; viewCount has
            // already been incremented by then.
            if (currentPosition == 0 && currentPosition == position) {
                return;
            }

            // The page being left is paused and its controller hidden and turned off;
            // pauseFragment and onPause turn the controller back on.
            if (exoManager.isContainMap(currentPosition)) {
                String stopMsg ="Stop : " + currentPosition;

                exoManager.setPause(currentPosition);
                exoManager.getPlayerView(currentPosition).hideController();
                exoManager.getPlayerView(currentPosition).setUseController(false);
            }

            if (exoManager.isContainMap(position)) {
                exoManager.getSimpleExo(position).play();
            }

            // Player two pages ahead in the scroll direction gets re-prepared
            int settingExoIndex = (position - currentPosition) * 2 + position;

            // Moving back near the start (e.g. from 1 to 0 gives -2) has nothing to preload. The
            // position is still recorded before returning, which also skips the load-more check.
            if (settingExoIndex < 0) {
                currentPosition = position;
                return;
            }

            String settingMsg = "settingExoIndex : " +
                    settingExoIndex;

            // The player at that index is released and rebuilt with its item's file URL. Its view
            // is detached first and then re-attached to the new instance.
            if (exoManager.isContainMap(settingExoIndex)) {
                exoManager.getSimpleExo(settingExoIndex).release();
                exoManager.getPlayerView(settingExoIndex).setPlayer(null);
                exoManager.simpleExoInit(settingExoIndex);
                exoManager.setMediaSource(adapter.getItem(settingExoIndex).getFileUrl());
                exoManager.setPrepare(settingExoIndex);
                exoManager.getPlayerView(settingExoIndex).setPlayer(exoManager.getSimpleExo(settingExoIndex));
            }

            currentPosition = position;

            // Loads more only when no request is running and the page is within the last four
            // (e.g. with 20 items, positions 16 to 19). If every item is already loaded, the
            // last-content toast shows on the final page.
            if (!isApiCall) {
                if (position > adapter.getItemCount() - 5) {
                    if (adapter.getItemCount() < ugcManager.getUgcMap(ugcType + typeIndex).getTotalCount()) {
                        isApiCall = true;
                        getOpenList();
                    } else {
                        int lastIndex = viewpager.getCurrentItem();
                        if (lastIndex == adapter.getItemCount() - 1) {
                            if (hashId == null || flag) {
                                lastVisibleToast(GlobalTextHelper.getInstance().getText("popup_last_content"));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles the three actions of the more-button popup.
     */
    DetailMyPopup.DetailPopupListener detailPopupListener = new DetailMyPopup.DetailPopupListener() {
        @Override
        public void deleteClick() {
            // Delete and edit act only on the user's own post at currentPosition; for any other
            // post the popup just closes.
            if (!adapter.isMyUgc(currentPosition)) {
                detailMyPopup.dismiss();
                return;
            }

            ArrayList<String> text = new ArrayList<>();

            PopupFragment popupFragment = new PopupFragment(
                    GlobalTextHelper.getInstance().getText("gallery_delete"),
                    GlobalTextHelper.getInstance().getText("opengallery_delete_desc"),
                    GlobalTextHelper.getInstance().getText("common_cancel"),
                    GlobalTextHelper.getInstance().getText("common_ok"));

            // The actual delete request is sent only from the confirmation popup's OK button.
            popupFragment.setOkFun(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAction();}
            });

            popupFragment.show(FragmentHelper.getSupportFragmentManager(), popupFragment.getTag());
        }

        @Override
        public void editClick() {
            if (!adapter.isMyUgc(currentPosition)) {
                detailMyPopup.dismiss();
                return;
            }

            if (detailMyPopup.isShowing())
                detailMyPopup.dismiss();

            // All players are paused and released before UpdateFragment opens, so no playback
            // continues behind the edit screen.
            adapter.isFirst = true;
            detailMyPopup.dismiss();
            exoManager.setPause(viewpager.getCurrentItem());
            exoManager.releaseAll();
            UpdateFragment fragment = UpdateFragment.newInstance(adapter.getItem(viewpager.getCurrentItem()));
            createFragment(fragment);
        }

        @Override
        public void reportClick() {
            // The report dialog needs a logged-in user; otherwise a login prompt is shown and the
            // dialog opens only after a successful login and list refresh.
            FirebaseLogHelper.getInstance().logEvent("UGC_REPORT", "UGC_REPORT_FILETYPE", "");

            detailMyPopup.dismiss();

            ReportDialog reportDialog = new ReportDialog(
                    GlobalTextHelper.getInstance().getText("opengallery_report"),
                    GlobalTextHelper.getInstance().getText("popup_report_reason"));

            reportDialog.setReportDialogListener(new ReportDialog.ReportDialogListener() {
                @Override
                public void finish() {
                    reportDialog.dismiss();
                }

                @Override
                public void negativeClick() {
                    reportDialog.dismiss();
                }

                @Override
                public void positiveClick() {
                    // The reported item is read when the user confirms, so it is the page shown at
                    // that moment.
                    SocialUgcDetailFileItem item = adapter.getItem(viewpager.getCurrentItem());
                    reportDialog.reportUgc(item.getFileId());
                }
            });

            if (LoginManager.getInstance().isLoggedIn()) {
                reportDialog.show(FragmentHelper.getSupportFragmentManager(), reportDialog.getTag());
            } else {
                PopupFragment popupFragment = new PopupFragment(
                        GlobalTextHelper.getInstance().getText("opengallery_id_login"),
                        GlobalTextHelper.getInstance().getText("opengallery_login_required_03"),
                        GlobalTextHelper.getInstance().getText("common_cancel"),
                        GlobalTextHelper.getInstance().getText("common_ok"));

                popupFragment.setOkFun(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginManager.getInstance().setLogin(new CommonCallback() {
                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onSuccess() {
                                // After login the list is refreshed so user-specific fields are
                                // current. Playback is stopped and all players released before the
                                // refresh starts.
                                showMainProgress();

                                DetailRefreshHelper refreshHelper = new DetailRefreshHelper(getContext(), UgcType.valueOf(ugcType), typeIndex, typeKey);

                                refreshHelper.setDetailRefreshCallBack(new DetailRefreshHelper.DetailRefreshCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // The adapter's items are replaced with the refreshed list
                                        // from UgcManager.
                                        adapter.changeItems(ugcManager.getUgcMap(ugcType + typeIndex).getUgcList());
                                        hideMainProgress();

                                        // After the refresh the current post may turn out to be
                                        // the user's own; then a notice is shown instead of the
                                        // report dialog.
                                        if (adapter.getItem(viewpager.getCurrentItem()).getIsMyUGC().equals("Y")) {
                                            PopupFragment headerInfoPopup = new PopupFragment.Builder()
                                                    .setContentText(GlobalTextHelper.getInstance().getText("popup_opengallery_contentselfreport"))
                                                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                                    .build();

                                            headerInfoPopup.show();
                                            return;
                                        } else {
                                            reportDialog.show(FragmentHelper.getSupportFragmentManager(), reportDialog.getTag());
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        hideMainProgress();
                                    }
                                });

                                if (exoManager.isContainMap(viewpager.getCurrentItem()))
                                    exoManager.getSimpleExo(viewpager.getCurrentItem()).pause();

                                exoManager.releaseAll();
                                refreshHelper.refresh();
                            }
                        });
                    }
                });
                popupFragment.show(FragmentHelper.getSupportFragmentManager(), "dialog_event");
            }
        }
    };

    /**
     * Deletes the post at currentPosition; the popup closes as soon as the request is sent, before
     * the result arrives.
     */
    private void deleteAction() {
        SocialUgcDetailFileItem item = adapter.getItem(currentPosition);
        deleteApiCall(item.getFileId());
        detailMyPopup.dismiss();
    }

    /**
     * Sends the delete on the io scheduler and handles the result on the main thread. The file id
     * is also passed to the response subscriber.
     */
    private void deleteApiCall(String fileId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .postRxSocialUgcDelete(PreferenceManager.getSessionKey(), fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnDeleteApiCallResponse(this, fileId), new OnDeleteApiCallError(this), OnDeleteApiCallComplete.INSTANCE);
    }

    /**
     * Only the code IFH_0000 counts as success. On success the id is recorded in deleteList and
     * the stored total count drops by one. If the deleted post was the last one left, the fragment
     * closes instead of removing a page.
     */
    void onDeleteApiCallResponse(String fileId, Response<ResultResponse> response) {
        String code = response.body().result.code;
        String message = response.body().result.message;
        if (code.equals("IFH_0000")) {
            deleteList.add(fileId);
            ugcManager.getUgcMap(ugcType + typeIndex).setTotalCount(ugcManager.getUgcMap(ugcType + typeIndex).getTotalCount() - 1);
            if (adapter.getItemCount() == 1) {
                backPressAction();
            } else {
                adapter.deleteItem(viewpager.getCurrentItem());
                showToast(GlobalTextHelper.getInstance().getText("opengallery_post_deleted"));
            }
        } else {
            showToast(GlobalTextHelper.getInstance().getText("opengallery_post_delete_fail"));
        }
    }

    /**
     * Any delete failure shows the generic network retry popup.
     */
    void onDeleteApiCallError(Throwable error) {
        error.getMessage();
        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
    }

    static void onDeleteApiCallComplete() {
    }

    /**
     * Passes DetailData under the key "data", which onCreate reads back.
     */
    public static DetailFragment newInstance(DetailData data){
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the next page of the list after the stored lastId, using the list's stored sort and
     * UgcManager's page size.
     */
    private void getOpenList(){
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcList(
                    PreferenceManager.getSessionKey(),
                    "Z",
                    ugcType,
                    typeKey,
                    null,
                    ugcManager.pgSize,
                    0,
                    ugcManager.getUgcMap(ugcType + typeIndex).getLastId(),
                    ugcManager.getUgcMap(ugcType + typeIndex).getSort()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnGetOpenListResponse(this), new OnGetOpenListError(this), OnGetOpenListComplete.INSTANCE);
    }

    /**
     * On success in the hashId path, the first response sets the total count from the server's
     * count string. An empty page ends the load and clears isApiCall. Otherwise lastId moves to
     * the last id of this page, and the id string UgcManager builds from the page is passed to
     * getDetailList. isApiCall stays set until that detail call ends.
     */
    void onGetOpenListResponse(Response<SocialUgcList> response) {
        String code = response.body().getResult().getCode();
        String message = response.body().getResult().getMessage();
        if (code.equals("IFH_0000")) {
            List<SocialUgcListFileItem> list = response.body().getDataSet().getFileList();
            if (hashId != null && !flag) {
                flag = true;
                int totalLeng = Integer.parseInt(response.body().getDataSet().getCount());
                ugcManager.getUgcMap(ugcType + typeIndex).setTotalCount(totalLeng);
            }

            if (list.size() == 0) {
                isApiCall = false;
                return;
            }

            ugcManager.getUgcMap(ugcType + typeIndex).setLastId(list.get(list.size() - 1).getFileId());

            String fileId = ugcManager.getFileId(list, ugcType + typeIndex);

            getDetailList(fileId);
        } else {
            isApiCall = false;
        }
    }

    void onGetOpenListError(Throwable error) {
        error.getMessage();
        isApiCall = false;
        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
    }

    static void onGetOpenListComplete() {
    }

    /**
     * Fetches details by file id; the hashId argument is null here, the opposite of
     * getHashIdDetail.
     */
    private void getDetailList(String fileId){
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnGetDetailListResponse(this), new OnGetDetailListError(this), new OnGetDetailListComplete(this));
    }

    /**
     * New items are appended to both the UgcManager list and the adapter, so both stay aligned by
     * index. The like handler and resumeFragment rely on that when they write through
     * getUgcList().get(index).
     */
    void onGetDetailListResponse(Response<SocialUgcDetail> response) {
        String code = response.body().getResult().getCode();
        String message = response.body().getResult().getMessage();
        if (code.equals("IFH_0000")) {
            List<SocialUgcDetailFileItem> addItems = response.body().getdataSet().getfileList();

            ugcManager.getUgcMap(ugcType + typeIndex).addUgcList(addItems);

            adapter.addAllItems(addItems, adapter.getItemCount());
        }
        isApiCall = false;
    }

    void onGetDetailListError(Throwable error) {
        error.getMessage();
        isApiCall = false;
        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
    }

    void onGetDetailListComplete() {
        isApiCall = false;
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor; the data
     * travels in arguments instead.
     */
    public DetailFragment() {}

    /**
     * Fetches a single post by hashId, with fileId null.
     */
    private void getHashIdDetail(String hashId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), null, hashId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnGetHashIdDetailResponse(this), new OnGetHashIdDetailError(this), new OnGetHashIdDetailComplete(this));
    }

    /**
     * An empty result closes the fragment. Otherwise a list is registered under UgcType.R and then
     * read back under ugcType + typeIndex, seeded with the fetched post and its id as lastId. The
     * pager and listeners are then built, and the following posts are requested.
     */
    void onGetHashIdDetailResponse(Response<SocialUgcDetail> response) {
        String code = response.body().getResult().getCode();
        String message = response.body().getResult().getMessage();
        if (code.equals("IFH_0000")) {

            if (response.body().getdataSet().getfileList().size() == 0) {
                backPressAction();
                return;
            }

            SocialUgcDetailFileItem item = response.body().getdataSet().getfileList().get(0);

            ugcManager.addUgcMap(UgcType.R, null,typeIndex, null);
            ugcManager.getUgcMap(ugcType + typeIndex).setLastId(item.getFileId());
            ugcManager.getUgcMap(ugcType + typeIndex).addUgcList(response.body().getdataSet().getfileList());

            ugcData = ugcManager.getUgcMap(ugcType + typeIndex);
            initDetail();
            initListener();
            getOpenList();
        }
        isApiCall = false;
    }

    /**
     * This error handler leaves isApiCall unchanged, unlike the others.
     */
    void onGetHashIdDetailError(Throwable error) {
        error.getMessage();
        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
    }

    void onGetHashIdDetailComplete() {
        isApiCall = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Arguments are read before the view exists so that onCreateView can choose the hashId path or
     * the direct path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            DetailData data = (DetailData)getArguments().getSerializable("data");

            // A position of -1 leaves currentPosition at its default of -1.
            if(data.getPosition()!=-1) {
                currentPosition = data.getPosition();
            }

            ugcType = data.getUgcType();
            // A typeIndex of -1 picks the newest list of this type (count - 1, e.g. 3 lists gives
            // index 2).
            if(data.getTypeIndex() == -1) {
                typeIndex = ugcManager.getTypeCount(ugcType)-1;
            } else {
                typeIndex = data.getTypeIndex();
            }

            ugcData = ugcManager.getUgcMap(ugcType + typeIndex);

            hashId = data.getHashId();

            typeKey = data.getTypeKey();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_detail, container, false);

        // initLayout must run first because everything after it uses viewpager, backButton and
        // moreButton.
        initLayout(view);
        initNotch(view.findViewById(R.id.detail_menu_bar));
        setPopupText();
        initBackButtonEvent(view);

        openNetworkHelper = OpenNetworkHelper.getInstance(getContext());

        // With a hashId, the adapter and listeners are created only after getHashIdDetail
        // succeeds. Until then, adapter and exoManager are null.
        if (hashId != null) {
            getHashIdDetail(hashId);
        } else {
            initDetail();
            initListener();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_DETAIL_CONTENTS_VIEW_COUNT", "detail_view_count", viewCount);
        super.onDestroy();
    }

    /**
     * exoManager and adapter are first assigned here. The offscreen limit of 2 keeps two pages on
     * each side alive, matching the player reprepared two pages ahead. The start page is set
     * without animation.
     */
    private void initDetail() {
        exoManager = ExoPlayerManager.getInstance((AppCompatActivity) getActivity());
        adapter = new DetailAdapter(getContext(), this);
        adapter.addAllItems(ugcData.getUgcList(), adapter.getItemCount());
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(adapter);
        viewpager.registerOnPageChangeCallback(vp2CallBack);
        viewpager.setCurrentItem(currentPosition, false);

        myPopupList.add(R.drawable.menu_pop_ic_delete_n);
        myPopupList.add(R.drawable.menu_pop_ic_edit_n);

        ugcPopupList.add(R.drawable.menu_pop_ic_alarm_n);
    }

    /**
     * exoManager stays null until initDetail runs, so the catch also covers calls made before the
     * pager is built. The controller is re-enabled so the paused video can be resumed by hand.
     */
    @Override
    public void pauseFragment() {
        try{
            if (exoManager.isContainMap(currentPosition)) {
                exoManager.getPlayerView(currentPosition).setUseController(true);
                exoManager.getSimpleExo(currentPosition).pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try{
            if (exoManager.isContainMap(currentPosition)) {
                exoManager.getPlayerView(currentPosition).setUseController(true);
                exoManager.getSimpleExo(currentPosition).pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * An edited description in updateDesc is written to the stored item at the current page and
     * then cleared. Clearing flag and marking the adapter as first makes every page rebind.
     */
    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);

        if (updateDesc != null) {
            ugcManager.getUgcMap(ugcType + typeIndex).getUgcList().get(viewpager.getCurrentItem()).setDesc(updateDesc);
            updateDesc = null;
        }
        flag = false;
        adapter.isFirst = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the popup and releases every player. A list that was registered for a hashId is
     * removed so it does not outlive this screen.
     */
    @Override
    public void destroyFragment() {
        if (detailMyPopup != null)
            if (detailMyPopup.isShowing())
                detailMyPopup.dismiss();

        ExoPlayerManager.getInstance((AppCompatActivity) getActivity()).releaseAll();

        if(hashId != null)
            UgcManager.getInstance().removeUgcMap(UgcType.R, typeIndex);
    }

    private void initLayout(View v) {
        viewpager = v.findViewById(R.id.detail_vp);
        backButton = v.findViewById(R.id.detail_back_ib);
        moreButton = v.findViewById(R.id.detail_more_ib);
    }

    /**
     * setBlockContents runs first and needs the adapter, so this method is called only after
     * initDetail.
     */
    private void initListener() {
        setBlockContents();

        adapter.setOnDetailClickListener(new DetailAdapter.OnDetailClickListener() {
            @Override
            public void onLikeClick(DetailAdapter.DetailViewHolder holder, SocialUgcDetailFileItem item, int pos) {
                // The shared isApiCall guard allows only one like request at a time. It also
                // blocks the load-more check while it is set.
                boolean isLike = item.getIsMyLike().equals("Y");
                if(!isApiCall){
                    likeAPICall(holder, item, isLike, pos);
                    isApiCall = true;
                }
            }

            @Override
            public void onShareClick(DetailAdapter.DetailViewHolder holder, int pos) {
                FirebaseLogHelper.getInstance().logEvent("UGC_URLSHARE", "UGC_URLSHARE_FILETYPE", "");

                // Shares the post's short URL as plain text through a system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, adapter.getItem(pos).getShortUrl());
                Intent chooser = Intent.createChooser(shareIntent, GlobalTextHelper.getInstance().getText("share_friend"));
                getActivity().startActivity(chooser);
            }
        });

        backButton.setOnClickListener(new OnFirstClick(this));

        // A blocked upload leaves the more button hidden and without a listener.
        if (!bUploadBlock) {
            moreButton.setOnClickListener(new OnSecondClick(this));
        }
    }

    void onFirstClick(View l) {
        backPressAction();
    }

    /**
     * A second tap while the popup is open only closes it. Own posts get the delete and edit
     * popup; other posts get the report popup with the login texts.
     */
    void onSecondClick(View l) {
        if (detailMyPopup != null && isShowPopup) {
            detailMyPopup.dismiss();
            isShowPopup = false;
            return;
        }

        isShowPopup = true;

        if (adapter.isMyUgc(currentPosition)) {
            detailMyPopup = new DetailMyPopup(getContext(), DetailMyPopup.MY_POPUP, null, null);
        } else {
            detailMyPopup = new DetailMyPopup(getContext(), DetailMyPopup.REPORT_POPUP, getActivity(), login_text_list);
        }

        detailMyPopup.setDetailPopupListener(detailPopupListener);

        // Delay the reset so the tap that dismissed the popup doesn't reopen it
        detailMyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowPopup = false;
                    }
                }, 100L);
            }
        });

        // 8dp and 12dp are converted to pixels and passed negated as the popup's offsets from the
        // more button.
        int y = DimenUtil.dpToPx(getContext(), 8);
        int x = DimenUtil.dpToPx(getContext(), 12);
        detailMyPopup.showOnAnchor(moreButton, 3, 1, -y, -x);
    }

    /**
     * Sends the state the like should change to: "N" if the post is liked now, "Y" if not.
     */
    private void likeAPICall(DetailAdapter.DetailViewHolder holder, SocialUgcDetailFileItem item, boolean isLike, int pos) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .postRxSocialUgcClickLike(PreferenceManager.getSessionKey(), item.getFileId(), isLike ? "N" : "Y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnLikeApiCallResponse(this, holder, isLike, item, pos), new OnLikeApiCallError(this), new OnLikeApiCallComplete(this));
    }

    /**
     * On success the heart icon flips, and a new like also plays the lottie and bounce animations.
     * The item and its copy in UgcManager at pos both get the new state. The like count text is
     * then refreshed from the item.
     */
    void onLikeApiCallResponse(DetailAdapter.DetailViewHolder holder, boolean isLike, SocialUgcDetailFileItem item, int pos, Response<ResultResponse> response) {
        String code = response.body().result.code;
        String message = response.body().result.message;

        if (code.equals("IFH_0000")) {
            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_LIKE_CLICK", "opengallery_like","ugc_like_button");

            renewLikeButton(holder, !isLike);

            if (isLike == false) {
                holder.lottie.setVisibility(View.VISIBLE);
                holder.lottie.playAnimation();
                likeButtonTrueAnime(holder);
            }

            // likeChangeList keeps only net changes: liking and then unliking the same post
            // removes its entry instead of storing false.
            if (likeChangeList.containsKey(item.getFileId()))
                likeChangeList.remove(item.getFileId());
            else
                likeChangeList.put(item.getFileId(), !isLike);

            item.changeMyLike(isLike ? "N" : "Y");
            ugcManager.getUgcMap(ugcType + typeIndex).getUgcList().get(pos).changeMyLike(isLike ? "N" : "Y");

            String likeCount = item.getLikeCount();
            holder.likeCountText.setText(likeCount);
        }
        isApiCall = false;
    }

    /**
     * On failure nothing on screen changes; only the retry popup appears and the guard is cleared.
     */
    void onLikeApiCallError(Throwable error) {
        error.getMessage();
        new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry")).setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
        isApiCall = false;
    }

    void onLikeApiCallComplete() {
        isApiCall = false;
    }

    /**
     * Selected shows the filled heart, otherwise the outline heart.
     */
    private void renewLikeButton(DetailAdapter.DetailViewHolder holder, boolean isSelected) {
        if(isSelected)
            holder.likeButton.setImageResource(R.drawable.open_ic_heart_sel);
        else
            holder.likeButton.setImageResource(R.drawable.open_ic_heart);
    }

    /**
     * Plays the bounce animation on the like button using MyBounceInterpolator with the values 0.1
     * and 20.
     */
    public void likeButtonTrueAnime(DetailAdapter.DetailViewHolder view) {
        Animation anime = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
        anime.setInterpolator(interpolator);
        view.likeButton.startAnimation(anime);
    }

    /**
     * Blocked only when the app-wide upload block is on and the post at currentPosition is the
     * user's own. It is checked once, when listeners are set.
     */
    private void setBlockContents(){
        bUploadBlock = AppInfoHelper.getInstance().isUploadBlock() && adapter.isMyUgc(currentPosition) ? true : false;
        moreButton.setVisibility(bUploadBlock ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the four login prompt texts through FontUtils; the report popup in onSecondClick
     * receives them.
     */
    private void setPopupText() {
        String[] textList = {GlobalTextHelper.getInstance().getText("opengallery_id_login"),
                GlobalTextHelper.getInstance().getText("opengallery_login_required_03"),
                GlobalTextHelper.getInstance().getText("common_cancel"),
                GlobalTextHelper.getInstance().getText("common_ok")};

        login_text_list = FontUtils.setTextData(textList);
    }

}
