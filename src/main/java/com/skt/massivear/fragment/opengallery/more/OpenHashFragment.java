/*
 * Lists the content under one hash tag as a two-column grid. The first page is loaded from the
 * server as soon as the view is made, and further pages load as the user scrolls. Each page takes
 * two requests: addList asks for the file entries after a cursor, and onAddListResponse creates
 * the cache entry on the first page, stores the new cursor and calls addDetailList.
 * onAddDetailListResponse then appends the details to the cache under "H" plus typeCount and to
 * the adapter. The progress indicator shown in onCreateView is hidden on an empty or failed page,
 * on any error and when the detail request completes, and the inherited isApiCall flag blocks
 * overlapping scroll-triggered fetches.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.os.Bundle;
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
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.model.receive.SocialUgcList;
import com.skt.massivear.api.model.receive.SocialUgcListFileItem;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.detail.DetailData;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class OpenHashFragment extends OpenBaseFragment {

    private final String TAG = "!!!"+OpenHashFragment.class.getSimpleName()+"!!!";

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
     * Tag from the arguments; it is both the screen title and the filter sent with every list
     * request.
     */
    private String hashTag;
    /**
     * Index of this fragment's cache entry: "H" plus this number is the key used with ugcManager.
     */
    private int typeCount;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public OpenHashFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "hashTag" key must match the one newInstance writes.
            hashTag = getArguments().getString("hashTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_open_list, container, false);
        initLayout(view);
        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.open_list_title_layout));
        showMainProgress();
        title.setText(hashTag);

        // Derived from the number of "H" entries ugcManager reports, minus one, with a floor of
        // zero: 3 gives 2 (key "H2"), while 1 or 0 give 0.
        if(ugcManager.getTypeCount("H") <= 1){
            typeCount = 0;
        }else {
            typeCount = ugcManager.getTypeCount("H") -1;
        }

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        openAdapter = new OpenListAdapter(getContext(), 2,UgcType.H,String.valueOf(typeCount));
        decoration = new ItemOffsetDecoration(10);

        // First page: a null nextId is what tells onAddListResponse to create the cache entry.
        // isApiCall is not set for this call, so onAddListError shows its retry popup for it only
        // if the flag is already true.
        addList(null);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(openAdapter);
        recyclerView.addOnScrollListener(recyclerListener);

        backButton.setOnClickListener(new OpenHashFragmentFirstClickListener(this));
        openAdapter.setOnOpenListItemClickListener(new OpenListAdapter.OnOpenListItemClickListener() {
            @Override
            public void onItemClick(OpenListAdapter.OpenListViewHolder holder, SocialUgcDetailFileItem item, int position) {
                DetailFragment fragmentDetail = DetailFragment.newInstance(new DetailData(position,"H",-1,null,null));
                createFragment(fragmentDetail);
            }
        });

        floatingButton.setOnClickListener(new OpenHashFragmentSecondClickListener(this));

        return view;
    }

    void onFirstButtonClick(View view) {
        backPressAction();
    }

    void onSecondButtonClick(View view) {
        gotoMain();
    }

    @Override
    public void onDestroyView() {
        // clear() cancels any request still in flight and keeps the composite usable for a later
        // view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void destroyFragment() {

    }

    private void initLayout(View view) {
        titleLayout = view.findViewById(R.id.open_list_title_layout);
        backButton = titleLayout.findViewById(R.id.title_bar_back_ib);
        title = titleLayout.findViewById(R.id.title_bar_title_tv);
        recyclerView = view.findViewById(R.id.open_list_rv);
        exFloatingButton = view.findViewById(R.id.open_list_extend_fab);
        floatingButton = view.findViewById(R.id.open_list_fab);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param hashTag The hash tag to list.
     * @return A new instance of fragment OpenHashFragment.
     */
    public static OpenHashFragment newInstance(String hashTag) {
        OpenHashFragment fragment = new OpenHashFragment();
        Bundle args = new Bundle();
        args.putString("hashTag", hashTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);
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
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface().getRxSocialUgcList(
                PreferenceManager.getSessionKey(),
                "Z",
                "H",
                hashTag,
                null,
                ugcManager.pgSize,
                0,
                nextId,
                null
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenHashFragmentAddListResponseConsumer(this, nextId), new OpenHashFragmentAddListErrorConsumer(this), OpenHashFragmentAddListCompleteAction.INSTANCE));
    }

    void onAddListResponse(String nextId, Response<SocialUgcList> response) {
        String result = response.body().getResult().getCode();
        String errorMsg = response.body().getResult().getMessage();
        if (result.equals("IFH_0000")) {
            // On the first page only, the cache entry is created and the server's total count is
            // stored. The count arrives as a string, so Integer.parseInt throws if it is not a
            // number.
            if (nextId == null) {
                ugcManager.addUgcMap(UgcType.H, null, typeCount, null);
                ugcManager.getUgcMap("H" + typeCount).setTotalCount(Integer.parseInt(response.body().getDataSet().getCount()));
            }
            List<SocialUgcListFileItem> ugcList = response.body().getDataSet().getFileList();
            // An empty page ends loading: the flag is released and the progress indicator hidden,
            // with no detail request.
            if (ugcList.isEmpty()) {
                isApiCall = false;
                hideMainProgress();
                return;
            }
            // The last entry's file id is the cursor for the next scroll-triggered addList.
            ugcManager.getUgcMap("H" + typeCount).setLastId(ugcList.get(ugcList.size() - 1).getFileId());
            String fileId = ugcManager.getFileId(ugcList, "H" + typeCount);
            addDetailList(fileId);
        } else {
            isApiCall = false;
            hideMainProgress();
        }
    }

    void onAddListError(Throwable throwable) {
        throwable.getMessage();
        hideMainProgress();
        // The popup is shown only while isApiCall is set; its OK action (onAddListClick) releases
        // the flag, so no new fetch starts until the user taps it.
        if(isApiCall) {
            PopupFragment popup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setOkFun(new OpenHashFragmentAddListClickListener(this))
                    .build();
            popup.show();
        }
    }

    void onAddListClick(View view) {
        isApiCall=false;
    }

    static void onAddListComplete() {
    }

    private void addDetailList(String fileId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface().getRxSocialUgcDetail(
                PreferenceManager.getSessionKey(),
                fileId,
                null
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenHashFragmentAddDetailListResponseConsumer(this), new OpenHashFragmentAddDetailListErrorConsumer(this), new OpenHashFragmentAddDetailListCompleteAction(this)));
    }

    /**
     * Unlike the list callback, this one leaves isApiCall alone; onAddDetailListComplete releases
     * the flag and hides the progress indicator.
     */
    void onAddDetailListResponse(Response<SocialUgcDetail> response) {
        String result = response.body().getResult().getCode();
        String errorMsg = response.body().getResult().getMessage();
        if (result.equals("IFH_0000")) {
            List<SocialUgcDetailFileItem> ugcList = response.body().getdataSet().getfileList();
            // Cache first, then the adapter's end, so both hold the details in the same order.
            ugcManager.getUgcMap("H"+typeCount).addUgcList(ugcList);
            openAdapter.addAllItems(ugcList, openAdapter.getItemCount());
        }
    }

    void onAddDetailListError(Throwable throwable) {
        throwable.getMessage();
        // The flag is released here because the completion callback does not run after an error.
        isApiCall = false;
        hideMainProgress();
        PopupFragment popup = new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build();
        popup.show();
    }

    void onAddDetailListComplete() {
        isApiCall = false;
        hideMainProgress();
    }

    /**
     * Runs when the scroll state changes. With 20 items, a last visible position of 10 or more (20
     * − 10) starts loading, provided isApiCall is clear.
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

                // Cached items not yet in the adapter are added first without a request; for
                // example, with 20 shown and 30 cached, items 20 to 29 are added.
                if(openAdapter.getItemCount() < ugcManager.getLastList("H").size()){
                    List<SocialUgcDetailFileItem> tempList = ugcManager.getUgcMap("H"+typeCount).getUgcList().subList(
                            openAdapter.getItemCount(),ugcManager.getLastList("H").size());
                    openAdapter.addAllItems(tempList, openAdapter.getItemCount());
                }else if(openAdapter.getItemCount() < ugcManager.getUgcMap("H"+typeCount).getTotalCount()) {
                    isApiCall = true;
                    addList(ugcManager.getUgcMap("H"+typeCount).getLastId());
                }else if(gridLayoutManager.findLastVisibleItemPosition()>=openAdapter.getItemCount()-1){
                    lastVisibleToast(GlobalTextHelper.getInstance().getText("popup_last_content"));
                }

            }
        }
    };
}
