/*
 * Shows one curation's user content in a three-column grid. The grid is seeded from the shared
 * ugcManager cache under the key "C" plus the curation id, and grows as the user scrolls near its
 * end. Near the end, the scroll listener first copies cached items the adapter lacks; failing
 * that, it fetches the next page of ids after the cached last id, then their details, and appends
 * them to both cache and adapter. isApiCall keeps one load running at a time. Pending deletions
 * and like changes in deleteList and likeChangeList are applied to the adapter on resume.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MainLayoutCurationItem;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.model.receive.SocialUgcList;
import com.skt.massivear.api.model.receive.SocialUgcListFileItem;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.detail.DetailData;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class BannerCurationFragment extends OpenBaseFragment {
    private final String TAG = "!!!" + BannerCurationFragment.class.getSimpleName() + "!!!";
    /**
     * Bundle key under which newInstance stores the curation and onCreate reads it back.
     */
    private static final String BANNER_CURATION_PARAM1 = "param1";

    /**
     * Curation this screen shows; initLayout and init dereference it, so the fragment must be
     * created through newInstance with a non-null item.
     */
    private MainLayoutCurationItem item;
    /**
     * Numeric curation id, used both as the cache key suffix ("C" + typeKey) and as the id sent
     * with list and detail requests.
     */
    private int typeKey;
    private View view;
    private ConstraintLayout titleLayout;
    private ImageButton backButton;
    private TextView title;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ItemOffsetDecoration decoration;
    private OpenListAdapter openAdapter;
    private ExtendedFloatingActionButton exFloatingButton;
    private FloatingActionButton floatingButton;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BannerCurationFragment() {
    }

    /**
     * The item goes into the arguments as a Serializable so it is restored in onCreate when the
     * system recreates the fragment.
     */
    public static BannerCurationFragment newInstance(MainLayoutCurationItem item) {
        BannerCurationFragment fragment = new BannerCurationFragment();
        Bundle args = new Bundle();
        args.putSerializable(BANNER_CURATION_PARAM1, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = (MainLayoutCurationItem) getArguments().getSerializable(BANNER_CURATION_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: initLayout finds the views that init configures, and init creates
        // openAdapter before initListener attaches its click listener.
        view = inflater.inflate(R.layout.fragment_banner_curation_list, container, false);
        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.open_banner_curation_title_layout));
        initLayout(view);
        init();
        initListener();

        return view;
    }

    @Override
    public void pauseFragment() {

    }

    /**
     * Pending lists are cleared after being applied so the same deletions or like changes are not
     * applied again on the next resume.
     */
    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);
        if(deleteList.size() != 0){
            openAdapter.deleteItems(deleteList);
            deleteList.clear();
        }

        if(likeChangeList.size() != 0){
            openAdapter.changeItems(likeChangeList);
            likeChangeList.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests stops their callbacks from touching this view after it is
        // gone; resetting isApiCall lets a recreated view start loading again.
        disposables.clear();
        isApiCall = false;
        super.onDestroyView();
    }

    @Override
    public void destroyFragment() {

    }

    private void initLayout(View view){
        titleLayout = view.findViewById(R.id.open_banner_curation_title_layout);
        backButton = titleLayout.findViewById(R.id.title_bar_back_ib);
        title = titleLayout.findViewById(R.id.title_bar_title_tv);
        recyclerView = view.findViewById(R.id.open_banner_curation_rv);
        exFloatingButton = view.findViewById(R.id.open_banner_curation_extend_fab);
        floatingButton = view.findViewById(R.id.open_banner_curation_fab);
        title.setText(item.getCurationTitle());
    }

    private void init(){
        // Integer.parseInt throws NumberFormatException if the curation id is not a plain integer.
        typeKey = Integer.parseInt(item.getCurationId());
        // An empty or "0" menu node id means there is no node to select, so the plain button (go
        // to main only) is shown; otherwise the extended button shows the description and also
        // selects the node.
        if(TextUtils.isEmpty(item.getMenuNodeId()) || item.getMenuNodeId().equals("0")) {
            exFloatingButton.setVisibility(View.GONE);
            floatingButton.setVisibility(View.VISIBLE);
        }else{
            exFloatingButton.setVisibility(View.VISIBLE);
            floatingButton.setVisibility(View.GONE);
            exFloatingButton.setText(item.getDesc());
        }
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        openAdapter = new OpenListAdapter(getContext(), 3, UgcType.C, String.valueOf(typeKey));
        decoration = new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(), 5.3f));
        // Seeds the adapter with whatever this curation already has cached; the insert position is
        // getItemCount(), which is 0 here.
        if(ugcManager.getUgcMap("C" + typeKey) != null) {
            openAdapter.addAllItems(ugcManager.getUgcMap("C" + typeKey).getUgcList(), openAdapter.getItemCount());
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(openAdapter);

    }

    private void initListener(){
        recyclerView.addOnScrollListener(recyclerListener);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backPressAction();
            }
        });
        openAdapter.setOnOpenListItemClickListener(new OpenListAdapter.OnOpenListItemClickListener() {
            @Override
            public void onItemClick(OpenListAdapter.OpenListViewHolder holder, SocialUgcDetailFileItem item, int position) {
                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CURATION_CONTENTS_CLICK", "curation_contents_id", item.getFileId());
                // Opening the detail screen passes only the clicked position and the "C"/typeKey
                // pair, so the detail screen works from the same cached list the adapter mirrors.
                DetailFragment detailFragment = DetailFragment.newInstance(new DetailData(position, "C", typeKey, null, String.valueOf(typeKey)));
                createFragment(detailFragment);
            }
        });
        exFloatingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CURATION_SHOT_CLICK", "curation_contents_id", "curation_shot_button_"+ item.getCurationId());
                // Returns to the main screen first, then asks DepthUIController to select this
                // curation's menu node.
                gotoMain();
                DepthUIController.getInstance().selectCustomNode(item.getMenuNodeId());
            }
        });
        floatingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoMain();
            }
        });
    }

    RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loading starts once the last visible row is within 10 of the end: with 60 items, any
            // last visible position of 50 or more triggers it.
            int Cnt = gridLayoutManager.getItemCount();
            if (Cnt != 0) {
                int lastVisibleItiemPosition = gridLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItiemPosition >= Cnt - 10) {
                    if (!isApiCall) {
                        // Cached items come first, then a server page while the server total
                        // exceeds the adapter count, else the end-of-list toast.
                        if (openAdapter.getItemCount() < ugcManager.getLastList("C", typeKey).size()) {
                            // Copies the cached tail the adapter lacks: with 30 shown and a cached
                            // last list of 60, positions 30 to 59 are appended.
                            List<SocialUgcDetailFileItem> list = ugcManager.getUgcMap("C" + typeKey).getUgcList().subList(openAdapter.getItemCount(), ugcManager.getLastList("C", typeKey).size());
                            openAdapter.addAllItems(list, openAdapter.getItemCount());
                        } else if (openAdapter.getItemCount() < ugcManager.getUgcMap("C" + typeKey).getTotalCount()) {
                            // Set before the request starts so further scroll events do nothing
                            // until a response, completion or the error popup's OK clears it.
                            isApiCall = true;

                            addList(ugcManager.getUgcMap("C" + typeKey).getLastId());
                        } else if (gridLayoutManager.findLastVisibleItemPosition() >= openAdapter.getItemCount() - 1) {
                            // Shown only when every item is loaded and the very last one is
                            // visible.
                            showToast(GlobalTextHelper.getInstance().getText("popup_last_content"));
                        }
                    }
                }
            }
        }
    };

    /**
     * Requests one page of pgSize ids following lastId on an IO thread and delivers the result on
     * the main thread through the consumer classes.
     */
    private void addList(String lastId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface().getRxSocialUgcList(PreferenceManager.getSessionKey(),
                "Z", "C", String.valueOf(typeKey), null, ugcManager.pgSize, 0, lastId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BannerCurationFragmentAddListResponseConsumer(this),
                        new BannerCurationFragmentAddListErrorConsumer(this)
                ));
    }

    /**
     * "IFH_0000" is the success code; any other code ends this load without changing the cache.
     */
    void onAddListResponse(Response<SocialUgcList> SocialUgcList) {
        String rs_code = SocialUgcList.body().getResult().getCode();
        if (rs_code.equals("IFH_0000")) {
            List<SocialUgcListFileItem> list;
            list = SocialUgcList.body().getDataSet().getFileList();
            // An empty page means nothing more came back, so loading stops and lastId stays as it
            // was.
            if(list.isEmpty()){
                isApiCall = false;
                return;
            }
            // Saving the last file id of this page makes the next addList continue after it.
            ugcManager.getUgcMap("C" + typeKey).setLastId(list.get(list.size()-1).getFileId());
            String fileIds = ugcManager.getFileId(list, "C"+typeKey);
            // isApiCall stays true here; the detail request's callbacks reset it.
            addDetailList(fileIds);
        } else {
            isApiCall = false;
        }
    }

    /**
     * The retry popup appears only while a load is marked in flight, and isApiCall stays true
     * until OK is pressed, so scrolling loads nothing until then.
     */
    void onAddListError(Throwable onError) {
        onError.getMessage();
        hideMainProgress();
        if(isApiCall == true) {
            new PopupFragment.Builder()
                    .setContentText( GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setOkFun(new BannerCurationFragmentAddListClickListener(this)).build().show();
        }
    }

    /**
     * OK on the retry popup clears the flag, so the next scroll near the end tries again.
     */
    void onAddListClick(View v) {
        isApiCall = false;
    }

    private void addDetailList(String fileIds){
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface().getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileIds, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BannerCurationFragmentAddDetailListResponseConsumer(this),
                        new BannerCurationFragmentAddDetailListErrorConsumer(this),
                        new BannerCurationFragmentAddDetailListCompleteAction(this)
                ));
    }

    /**
     * On success the details are appended to both the cache and the adapter, keeping adapter
     * positions aligned with the cached list that the scroll listener and the detail screen read.
     */
    void onAddDetailListResponse(Response<SocialUgcDetail> SocialUgcDetail) {
        String rs_code = SocialUgcDetail.body().getResult().getCode();
        String rs_msg = SocialUgcDetail.body().getResult().getMessage();
        if(rs_code.equals("IFH_0000")) {

            List<SocialUgcDetailFileItem> list = SocialUgcDetail.body().getdataSet().getfileList();
            ugcManager.getUgcMap("C" + typeKey).addUgcList(list);
            openAdapter.addAllItems(list, openAdapter.getItemCount());

        }
        // Reset for any result code, so a failed result code lets the next scroll retry.
        isApiCall = false;
    }

    /**
     * Unlike the list error, the flag is cleared at once and the popup's OK does nothing extra.
     */
    void onAddDetailListError(Throwable onError) {
        onError.getMessage();
        isApiCall = false;
        new PopupFragment.Builder()
                .setContentText( GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    /**
     * Completion resets the flag as well, covering a stream that ends after its response has been
     * handled.
     */
    void onAddDetailListComplete() { //onComplete
        isApiCall = false;
    }
}
