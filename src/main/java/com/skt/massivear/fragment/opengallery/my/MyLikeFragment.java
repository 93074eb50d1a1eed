/*
 * Runs a three-column grid of items that pages in two steps. addList requests a page of file
 * entries after a lastId cursor. onAddListResponse stores the cursor and total in ugcManager's map
 * under key "L0" and sends one detail request for that page, and onAddDetailListResponse appends
 * the returned details to both the map and the adapter. The scroll listener starts each later
 * round near the end of the grid, and the shared isApiCall flag keeps a second round from starting
 * while one runs. An empty first page swaps in the empty layout, and the parent MyFragment gets
 * the tab title and floating button state.
 */
package com.skt.massivear.fragment.opengallery.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.model.receive.SocialUgcList;
import com.skt.massivear.api.model.receive.SocialUgcListFileItem;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.detail.DetailData;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.fragment.opengallery.more.OpenListFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.List;

public class MyLikeFragment extends OpenBaseFragment {

    private final String TAG = "!!!" + MyLikeFragment.class.getSimpleName() + "!!!";

    private RecyclerView recyclerView;
    public MyItemAdapter myItemAdapter;
    private ItemOffsetDecoration decoration;
    private GridLayoutManager gridLayoutManager;

    /**
     * Holds every request subscription so onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ConstraintLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyTitle, emptySubTitle, emptyButtonText;

    /**
     * Set to 0 in onCreateView, so every map key built from it here is "L0", the same key the
     * adapter is given.
     */
    private int typeCount;

    /**
     * Requests details for the file ids that ugcManager.getFileId gathered from a list page; the
     * call runs on an io thread and is observed on the main thread so the handlers can touch
     * views.
     */
    private void addDetailList(String fileId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyLikeAddDetailListResponseConsumer(this), new MyLikeAddDetailListErrorConsumer(this),
                        new MyLikeAddDetailListCompleteAction(this)));
    }

    /**
     * Only the IFH_0000 code appends: the items go into the "L0" map first and then to the adapter
     * at its current end, which keeps the cache at least as long as the adapter so the scroll
     * listener's sublist bounds hold. Any other code clears isApiCall so scrolling can request
     * again.
     */
    void onAddDetailListResponse(Response<SocialUgcDetail> socialUgcDetailResponse) {
        String resultCode = socialUgcDetailResponse.body().getResult().getCode();
        String resultMessage = socialUgcDetailResponse.body().getResult().getCode();
        if (resultCode.equals("IFH_0000")) {
            List<SocialUgcDetailFileItem> detailList = socialUgcDetailResponse.body().getdataSet().getfileList();
            ugcManager.getUgcMap("L" + typeCount).addUgcList(detailList);
            myItemAdapter.addAllItems(detailList, myItemAdapter.getItemCount());
        } else {
            isApiCall = false;
        }
    }

    /**
     * Clears the in-flight flag so a later scroll can retry, then shows the network retry popup.
     */
    void onAddDetailListError(Throwable error) {
        error.getMessage();
        isApiCall = false;
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    /**
     * Ends the round once the detail request finishes, which lets the scroll listener start the
     * next one.
     */
    void onAddDetailListComplete() {
        isApiCall = false;
    }

    /**
     * A null lastId asks for the first page, which onAddListResponse treats as a reset; only the
     * scroll path sets isApiCall before calling this.
     */
    private void addList(String lastId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialUgcList(PreferenceManager.getSessionKey(), "Z", "L", null, null,
                        ugcManager.threeRowPgSize, 0, lastId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyLikeAddListResponseConsumer(this, lastId), new MyLikeAddListErrorConsumer(this)));
    }

    /**
     * lastId is the cursor this request was sent with, so null marks a first-page result.
     */
    void onAddListResponse(String lastId, Response<SocialUgcList> socialUgcListResponse) {
        String resultCode = socialUgcListResponse.body().getResult().getCode();
        String resultMessage = socialUgcListResponse.body().getResult().getCode();
        if (resultCode.equals("IFH_0000")) {
            List<SocialUgcListFileItem> fileList = socialUgcListResponse.body().getDataSet().getFileList();
            // An empty page ends the round, but only an empty first page means there is nothing to
            // show, so an empty later page leaves the grid visible.
            if (fileList.isEmpty()) {
                isApiCall = false;
                if (lastId == null)
                    setEmptyLayout(true);
            } else {
                setEmptyLayout(false);
                // First page only: the "L0" map must be created before the getUgcMap calls below,
                // and the count string is shown in the tab title and stored as the total that caps
                // paging. A count that is not a number makes Integer.parseInt throw
                // NumberFormatException.
                if (lastId == null) {
                    ugcManager.addUgcMap(UgcType.L, null, typeCount, null);
                    setTabTitle(socialUgcListResponse.body().getDataSet().getCount());
                    ugcManager.getUgcMap("L" + typeCount).setTotalCount(Integer.parseInt(socialUgcListResponse.body().getDataSet().getCount()));
                }
                // The last entry's file id is saved as lastId, which the scroll listener passes to
                // the next addList.
                ugcManager.getUgcMap("L" + typeCount).setLastId(fileList.get(fileList.size() - 1).getFileId());
                String fileId = ugcManager.getFileId(fileList, "L" + typeCount);
                // isApiCall stays set here; the detail round clears it.
                addDetailList(fileId);
            }
        } else {
            isApiCall = false;
        }
    }

    void onAddListError(Throwable error) {
        error.getMessage();
        isApiCall = false;
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    /**
     * Fires on scroll state changes, not on every scrolled pixel.
     */
    private RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int totalCount = gridLayoutManager.getItemCount();

            // Nothing is loaded yet; the first page comes from onCreateView or renew.
            if (totalCount == 0)
                return;

            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

            // Triggers within the last ten positions: with 30 items loaded, a last visible
            // position of 20 or more qualifies.
            if (lastVisibleItem >= (totalCount - 10)) {
                if (isApiCall == false) {
                    // When the cache counted by getLastList("L") is longer than the adapter, the
                    // missing range is copied from the "L0" map with no request; for example,
                    // adapter 30 and cache 36 appends items 30 to 35.
                    if (myItemAdapter.getItemCount() < ugcManager.getLastList("L").size()) {
                        List<SocialUgcDetailFileItem> lastList = ugcManager.getUgcMap("L" + typeCount).getUgcList().subList(myItemAdapter.getItemCount(), ugcManager.getLastList("L").size());
                        myItemAdapter.addAllItems(lastList, myItemAdapter.getItemCount());
                    } else {
                        // Otherwise another page is fetched only while the adapter holds fewer
                        // than the stored total; for example, 30 shown of 45 calls addList with
                        // the saved lastId. Setting isApiCall first keeps repeated scroll events
                        // from sending a second request.
                        if (myItemAdapter.getItemCount() < ugcManager.getUgcMap("L" + typeCount).getTotalCount()) {
                            isApiCall = true;
                            addList(ugcManager.getUgcMap("L" + typeCount).getLastId());
                        }
                    }
                }
            }
        }
    };

    /**
     * Must run before anything in onCreateView touches these views; the empty views are looked up
     * inside the included empty layout.
     */
    private void initLayout(View v) {
        recyclerView = v.findViewById(R.id.my_like_rv);
        emptyLayout = v.findViewById(R.id.my_like_empty_include);
        emptyImage = emptyLayout.findViewById(R.id.empty_iv);
        emptyTitle = emptyLayout.findViewById(R.id.empty_title);
        emptySubTitle = emptyLayout.findViewById(R.id.empty_sub_title);
        emptyButtonText = emptyLayout.findViewById(R.id.empty_card_tv);
    }

    /**
     * Based only on what the adapter holds, so it is also true while the first page is still
     * loading.
     */
    public boolean isEmpty() {
        return myItemAdapter.getItemCount() == 0;
    }

    /**
     * Loads from the first page again, so the first-page branch calls addUgcMap and resets the
     * title and total; it does not set isApiCall.
     */
    public void renew() {
        addList(null);
    }

    /**
     * The title is the label, a space, the count and a suffix; the parent must be a MyFragment or
     * the cast throws ClassCastException.
     */
    public void setTabTitle(String totalCount) {
        ((MyFragment) getParentFragment()).editLikeTitle(GlobalTextHelper.getInstance().getText("main_jumpbattle_like") + " " + totalCount + GlobalTextHelper.getInstance().getText("open_my_tab_title"));
    }

    /**
     * true shows the empty layout in place of the grid and hides floating button 1, the index
     * MyTabAdapter gives this page; false does the reverse.
     */
    public void setEmptyLayout(boolean state) {
        if (state == true) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((MyFragment) getParentFragment()).hideFab(1);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            ((MyFragment) getParentFragment()).showFab(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_like, container, false);

        initLayout(view);

        typeCount = 0;

        Glide.with(getContext()).load(R.drawable.my_ic_nolike).into(emptyImage);

        // The first line becomes the title and the rest, joined again with newlines, the subtitle;
        // for example, "A\nB\nC" gives title "A" and subtitle "B\nC", and text with no newline
        // leaves the subtitle empty.
        String[] textList = GlobalTextHelper.getInstance().getText("opengallery_mylike_empty").split("\n");
        String subTitleText = "";
        for (int i = 1; i < textList.length; i++) {
            if (i > 1)
                subTitleText += "\n";
            subTitleText += textList[i];
        }
        emptyTitle.setText(textList[0]);
        emptySubTitle.setText(subTitleText);
        emptyButtonText.setText(GlobalTextHelper.getInstance().getText("empty_like_button"));

        // The adapter shares the "L0" key and gets 1 as this page's index.
        myItemAdapter = new MyItemAdapter(getContext(), "L" + typeCount, 1, MyLikeFragment.this);
        // The 5.3dp item offset is converted to pixels for the current screen density.
        decoration = new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(), 5.3f));
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myItemAdapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(recyclerListener);

        // isApiCall is not set for this first load, but scroll events before it returns stop at
        // the empty-grid check.
        addList(null);

        myItemAdapter.setOnMyItemClickListener(new MyLikeItemClickListener(this));
        // The empty-state button opens the list screen with "position" 0 in its arguments.
        emptyButtonText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                OpenListFragment fragment = new OpenListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                fragment.setArguments(bundle);
                createFragment(fragment);
            }
        });

        return view;
    }

    void onMyItemClick(MyItemAdapter.MyItemHolder imageView, int position) {
        // Opens the detail screen for the clicked position with the "L" type.
        DetailFragment detailFragment = DetailFragment.newInstance(new DetailData(position, "L", 0, null, null));
        super.createFragment(detailFragment);
    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void resumeFragment() {

    }

    @Override
    public void onDestroyView() {
        // clear cancels pending requests so no handler touches the destroyed views, and unlike
        // dispose it leaves the composite usable when the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void destroyFragment() {

    }

    /**
     * Called through the parent to jump the grid back to the first item.
     */
    public void topFabAction() {
        recyclerView.scrollToPosition(0);
    }

}
