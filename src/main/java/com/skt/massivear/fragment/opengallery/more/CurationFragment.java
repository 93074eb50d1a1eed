/*
 * Shows one curation block's content as a three-column grid. The grid is filled first from the
 * list cached in ugcManager under "C" plus the type index, then extended page by page as the user
 * scrolls. Each page takes two requests in a row: addList fetches the next slice of file entries
 * after the stored last id, and onAddListResponse stores the new last id and passes an id string
 * from ugcManager to addDetailList. onAddDetailListResponse then appends the detail items to both
 * the cache and the adapter. The inherited isApiCall flag keeps the scroll listener from starting
 * a second fetch while one is running, and all requests share one CompositeDisposable that
 * onDestroyView clears.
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
import com.skt.massivear.api.model.receive.MainLayoutBlocksItem;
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
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class CurationFragment extends OpenBaseFragment {

    private final String TAG = "!!!"+CurationFragment.class.getSimpleName()+"!!!";

    private View view;

    private ImageButton backButton;
    private TextView title;
    private ConstraintLayout titleLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ItemOffsetDecoration decoration;

    private FloatingActionButton floatingButton;
    private ExtendedFloatingActionButton exFloatingButton;
    private OpenListAdapter openAdapter;

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must stay identical or
     * item and typeIndex come back empty.
     */
    private static final String CURATION_PARAM1 = "param1";
    private static final String CURATION_PARAM2 = "param2";

    /**
     * Curation block from the arguments: its block text becomes the title, its curation id goes to
     * the detail screen and the analytics events, and its menu node id decides whether the
     * floating button shows.
     */
    private MainLayoutBlocksItem item;
    /**
     * Prefixed with "C" (e.g. 4 gives "C4") it is the key of this fragment's entry in ugcManager,
     * and as a string it is also sent as a list request parameter.
     */
    private int typeIndex;
    /**
     * Collects every request subscription so that onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CurationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments item stays null and onCreateView fails on its first use of item, so
        // instances must come from newInstance.
        if (getArguments() != null) {
            item = getArguments().getParcelable(CURATION_PARAM1);
            typeIndex =  getArguments().getInt(CURATION_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_curation, container, false);
        initBackButtonEvent(view);
        initLayout(view);
        initNotch(view.findViewById(R.id.curation_list_title_layout));
        title.setText(item.getBlockText());
        recyclerView.addOnScrollListener(recyclerListener);
        // A null, empty or "0" menu node id hides the floating button; any other value, e.g. "12",
        // shows it.
        if(TextUtils.isEmpty(item.getMenuNodeId())||item.getMenuNodeId().equals("0")) {
            floatingButton.setVisibility(View.GONE);
        } else {
            floatingButton.setVisibility(View.VISIBLE);
        }


        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // The adapter is given the same column count as the grid layout manager.
        openAdapter = new OpenListAdapter(getContext(), 3, UgcType.C,String.valueOf(typeIndex));
        // The 5.3dp spacing is converted to pixels for the current screen density.
        decoration = new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(),5.3f));
        // Opening the screen makes no request: items already cached under this key are shown at
        // once, and nothing is added if there is no entry.
        if(ugcManager.getUgcMap("C"+typeIndex)!=null) {
            openAdapter.addAllItems(ugcManager.getUgcMap("C"+typeIndex).getUgcList(),openAdapter.getItemCount());
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(openAdapter);

        backButton.setOnClickListener(new CurationFragmentFirstClickListener(this));
        openAdapter.setOnOpenListItemClickListener(new OpenListAdapter.OnOpenListItemClickListener(){
            @Override
            public void onItemClick(OpenListAdapter.OpenListViewHolder holder, SocialUgcDetailFileItem item, int position) {
                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CURATION_CONTENTS_CLICK", "curation_contents_id", item.getFileId());
                // The outer field is named with CurationFragment.this because the callback
                // parameter item hides it.
                DetailFragment fragmentDetail = DetailFragment.newInstance(new DetailData(position,"C",typeIndex,null,CurationFragment.this.item.getCurationId()));
                createFragment(fragmentDetail);
            }
        });
        floatingButton.setOnClickListener(new CurationFragmentSecondClickListener(this));

        return view;
    }

    void onFirstButtonClick(View view) {
        backPressAction();
    }

    void onSecondButtonClick(View view) {
        FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CURATION_SHOT_CLICK", "curation_contents_id", "curation_shot_button_"+item.getCurationId());
        gotoMain();
        DepthUIController.getInstance().selectCustomNode(item.getMenuNodeId());
    }

    @Override
    public void destroyFragment() {

    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending requests but leaves the composite usable, so a view created
        // again can add new requests to it.
        disposables.clear();
        // Reset so that a fetch cancelled just above cannot leave paging blocked when the view is
        // created again.
        isApiCall = false;
        super.onDestroyView();
    }

    private void initLayout(View view) {
        titleLayout = view.findViewById(R.id.curation_list_title_layout);
        backButton = titleLayout.findViewById(R.id.title_bar_back_ib);
        title = titleLayout.findViewById(R.id.title_bar_title_tv);
        recyclerView = view.findViewById(R.id.curation_list_rv);
        floatingButton = view.findViewById(R.id.curation_list_fab);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 The curation block item.
     * @param param2 The curation type index.
     * @return A new instance of fragment CurationFragment.
     */
    public static CurationFragment newInstance(MainLayoutBlocksItem param1, int param2) {
        CurationFragment fragment = new CurationFragment();
        Bundle args = new Bundle();
        args.putParcelable(CURATION_PARAM1, param1);
        args.putInt(CURATION_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);
        // Applies the deletions and like changes gathered in the inherited lists while another
        // screen was on top, then empties the lists so they are not applied twice.
        if(deleteList.size()!=0){
            openAdapter.deleteItems(deleteList);
            deleteList.clear();
        }
        if(likeChangeList.size()!=0){
            openAdapter.changeItems(likeChangeList);
            likeChangeList.clear();
        }
    }

    @Override
    public void pauseFragment() {
    }

    private void addList(String nextId) {
        // Requests the next page after nextId with the page size from ugcManager; "C" and the type
        // index pick this curation's list.
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface().getRxSocialUgcList(
                PreferenceManager.getSessionKey(),
                "Z",
                "C",
                String.valueOf(typeIndex),
                null,
                ugcManager.pgSize,
                0,
                nextId,
                null
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurationFragmentAddListResponseConsumer(this), new CurationFragmentAddListErrorConsumer(this)));
    }

    /**
     * The cache entry for "C" plus typeIndex must already exist; addList is reached only through a
     * scroll branch that reads that same entry's total count.
     */
    void onAddListResponse(Response<SocialUgcList> response) {
        String result = response.body().getResult().getCode();
        if (result.equals("IFH_0000")) {
            List<SocialUgcListFileItem> ugcList = response.body().getDataSet().getFileList();
            // An empty page means there is nothing more to load, so the flag is released without a
            // detail request.
            if (ugcList.isEmpty()) {
                isApiCall = false;
                return;
            }
            // The last entry's file id becomes the cursor that the next addList passes as nextId.
            ugcManager.getUgcMap("C"+typeIndex).setLastId(ugcList.get(ugcList.size()-1).getFileId());
            String fileId = ugcManager.getFileId(ugcList,"C"+typeIndex);
            addDetailList(fileId);

        }
        isApiCall = false;
    }

    /**
     * The retry popup appears only while isApiCall is set, which the scroll listener does before
     * each addList here; the flag stays set until the user taps OK (onAddListClick), so scrolling
     * starts no new fetch in the meantime.
     */
    void onAddListError(Throwable throwable) {
        throwable.getMessage();
        hideMainProgress();
        if(isApiCall) {
            PopupFragment popup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setOkFun(new CurationFragmentAddListClickListener(this))
                    .build();
            popup.show();
        }
    }

    void onAddListClick(View view) {
        isApiCall=false;
    }

    private void addDetailList(String fileId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface().getRxSocialUgcDetail(
                PreferenceManager.getSessionKey(),
                fileId,
                null
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurationFragmentAddDetailListResponseConsumer(this), new CurationFragmentAddDetailListErrorConsumer(this), new CurationFragmentAddDetailListCompleteAction(this)));
    }

    /**
     * Detail items go into the cache first and then to the end of the adapter, so the cached list
     * and the adapter grow in the same order.
     */
    void onAddDetailListResponse(Response<SocialUgcDetail> response) {
        String result = response.body().getResult().getCode();
        String errorMsg = response.body().getResult().getMessage();
        if (result.equals("IFH_0000")) {
            List<SocialUgcDetailFileItem> ugcList = response.body().getdataSet().getfileList();
            ugcManager.getUgcMap("C"+typeIndex).addUgcList(ugcList);
            openAdapter.addAllItems(ugcList, openAdapter.getItemCount());
        }
        isApiCall = false;
    }

    void onAddDetailListError(Throwable throwable) {
        throwable.getMessage();
        // The flag is cleared before the popup, so the next scroll can try again without any
        // action from the user.
        isApiCall = false;
        PopupFragment popup = new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build();
        popup.show();

    }

    void onAddDetailListComplete() {
        isApiCall = false;
    }

    /**
     * Runs when the scroll state changes. With 40 items loaded, a last visible position of 30 or
     * more (40 − 10) triggers loading, provided no fetch is running.
     */
    RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int totalItemCount = gridLayoutManager.getItemCount();
            if(totalItemCount==0) {
                return;
            }
            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            // Load more once the last visible item is within 10 items of the end.
            if (lastVisibleItem >= totalItemCount-10 && !isApiCall) {

                // First case: the cache holds more than the adapter shows. For example, an adapter
                // of 30 items and a cached list of 45 adds cache items 30 to 44 without a request.
                if(openAdapter.getItemCount() < ugcManager.getLastList("C",typeIndex).size()){
                    List<SocialUgcDetailFileItem> tempList = ugcManager.getUgcMap("C"+typeIndex).getUgcList().subList(
                            openAdapter.getItemCount(),ugcManager.getLastList("C",typeIndex).size());
                    openAdapter.addAllItems(tempList, openAdapter.getItemCount());
                }else if(openAdapter.getItemCount() < ugcManager.getUgcMap("C"+typeIndex).getTotalCount()) {
                    isApiCall = true;
                    addList(ugcManager.getUgcMap("C"+typeIndex).getLastId());
                }else if(gridLayoutManager.findLastVisibleItemPosition()>=openAdapter.getItemCount()-1){
                    lastVisibleToast(GlobalTextHelper.getInstance().getText("popup_last_content"));
                }

            }
        }
    };
}
