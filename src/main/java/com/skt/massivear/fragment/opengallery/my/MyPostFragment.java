/*
 * Shows the "P" list in a three-column grid with the same two-step paging as the like page.
 * addList fetches a page of entries after a lastId cursor, onAddListResponse records the cursor
 * and total in ugcManager's "P0" map and requests details for that page, and
 * onAddDetailListResponse appends those details to the map and the adapter. The scroll listener
 * starts each later round, guarded by the shared isApiCall flag. This page uses index 0 for its
 * adapter and floating button, shows the button when a first page arrives, and its empty-state
 * button opens the gallery selection screen.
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
import com.skt.massivear.fragment.opengallery.post.GallerySelectFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.List;

public class MyPostFragment extends OpenBaseFragment {

    private final String TAG = "!!!" + MyPostFragment.class.getSimpleName() + "!!!";

    private RecyclerView recyclerView;
    public MyItemAdapter myItemAdapter;
    private ItemOffsetDecoration decoration;
    private GridLayoutManager gridLayoutManager;

    /**
     * Collects every request subscription; onDestroyView cancels them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ConstraintLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyTitle, emptySubTitle, emptyButtonText;

    /**
     * Reset to 0 on each view creation, so all keys here are "P0", matching the adapter's key.
     */
    private int typeCount;

    /**
     * Fetches the details for the ids that ugcManager.getFileId built from the latest page; work
     * runs on an io thread and results come back on the main thread.
     */
    private void addDetailList(String fileId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyPostAddDetailListResponseConsumer(this), new MyPostAddDetailErrorConsumer(this),
                        new MyPostAddDetailListCompleteAction(this)));
    }

    /**
     * With IFH_0000 the details are cached under "P0" before they reach the adapter, so the cache
     * never trails the adapter and the scroll listener's sublist stays in range. Other codes
     * change nothing here; onAddDetailListComplete clears isApiCall.
     */
    void onAddDetailListResponse(Response<SocialUgcDetail> socialUgcDetailResponse) {
        String resultCode = socialUgcDetailResponse.body().getResult().getCode();
        String resultMessage = socialUgcDetailResponse.body().getResult().getCode();
        if (resultCode.equals("IFH_0000")) {
            List<SocialUgcDetailFileItem> detailList = socialUgcDetailResponse.body().getdataSet().getfileList();
            ugcManager.getUgcMap("P" + typeCount).addUgcList(detailList);
            myItemAdapter.addAllItems(detailList, myItemAdapter.getItemCount());
        }
    }

    /**
     * Reopens the scroll trigger by clearing isApiCall, then tells the user to retry through a
     * popup.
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
     * Marks the round as finished so the next scroll near the end can load more.
     */
    void onAddDetailListComplete() {
        isApiCall = false;
    }

    /**
     * lastId null requests the first page; later pages pass the saved cursor. Only the scroll path
     * marks isApiCall before this call.
     */
    private void addList(String lastId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialUgcList(PreferenceManager.getSessionKey(), "Z", "P", null, null,
                        ugcManager.threeRowPgSize, 0, lastId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyPostAddListResponseConsumer(this, lastId), new MyPostAddListErrorConsumer(this),
                        MyPostAddListCompleteAction.INSTANCE));
    }

    /**
     * The lastId this request used tells a first page (null) from a later one.
     */
    void onAddListResponse(String lastId, Response<SocialUgcList> socialUgcListResponse) {
        String resultCode = socialUgcListResponse.body().getResult().getCode();
        String resultMessage = socialUgcListResponse.body().getResult().getMessage();
        if (resultCode.equals("IFH_0000")) {
            List<SocialUgcListFileItem> fileList = socialUgcListResponse.body().getDataSet().getFileList();
            // An empty page ends the round; the empty layout is shown only when even the first
            // page has no entries.
            if (fileList.isEmpty()) {
                isApiCall = false;
                if (lastId == null)
                    setEmptyLayout(true);
            } else {
                setEmptyLayout(false);
                // First page only: shows floating button 0, creates the "P0" map that the
                // getUgcMap calls below need, and stores the count as both tab title and paging
                // total. Integer.parseInt throws NumberFormatException on a count that is not a
                // number.
                if (lastId == null) {
                    ((MyFragment) getParentFragment()).showFab(0);
                    ugcManager.addUgcMap(UgcType.P, null, typeCount, null);
                    setTabTitle(socialUgcListResponse.body().getDataSet().getCount());
                    ugcManager.getUgcMap("P" + typeCount).setTotalCount(Integer.parseInt(socialUgcListResponse.body().getDataSet().getCount()));
                }
                // The file id of the page's last entry becomes the cursor for the next addList.
                ugcManager.getUgcMap("P" + typeCount).setLastId(fileList.get(fileList.size() - 1).getFileId());
                String fileId = ugcManager.getFileId(fileList, "P" + typeCount);
                // The flag stays set until the detail round completes or fails.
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
     * Does nothing; MyPostAddListCompleteAction is passed as the list request's completion
     * handler.
     */
    static void onAddListComplete() {
    }

    /**
     * Checks for more data only when the scroll state changes.
     */
    private RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int totalCount = gridLayoutManager.getItemCount();

            // Returns early until the first page has filled the grid.
            if (totalCount == 0)
                return;

            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

            // Within ten positions of the end: with 24 items, a last visible position of 14 or
            // more triggers.
            if (lastVisibleItem >= (totalCount - 10)) {
                if (isApiCall == false) {
                    // First uses cached items the adapter does not show yet; for example, a cache
                    // of 42 and an adapter of 36 appends positions 36 to 41 from the "P0" list.
                    if (myItemAdapter.getItemCount() < ugcManager.getLastList("P").size()) {
                        List<SocialUgcDetailFileItem> lastList = ugcManager.getUgcMap("P" + typeCount).getUgcList().subList(myItemAdapter.getItemCount(), ugcManager.getLastList("P").size());
                        myItemAdapter.addAllItems(lastList, myItemAdapter.getItemCount());
                    } else {
                        // Only when the cache is used up does a new page load, and only below the
                        // stored total; for example, 36 of 40 fetches after the saved lastId.
                        // isApiCall is set before the call so later events skip it.
                        if (myItemAdapter.getItemCount() < ugcManager.getUgcMap("P" + typeCount).getTotalCount()) {
                            isApiCall = true;
                            addList(ugcManager.getUgcMap("P" + typeCount).getLastId());
                        }
                    }
                }
            }
        }
    };

    /**
     * Must run before onCreateView uses these views; the empty-state views come from inside the
     * included empty layout.
     */
    private void initLayout(View v) {
        recyclerView = v.findViewById(R.id.my_post_rv);
        emptyLayout = v.findViewById(R.id.my_post_empty_include);
        emptyImage = emptyLayout.findViewById(R.id.empty_iv);
        emptyTitle = emptyLayout.findViewById(R.id.empty_title);
        emptySubTitle = emptyLayout.findViewById(R.id.empty_sub_title);
        emptyButtonText = emptyLayout.findViewById(R.id.empty_card_tv);
    }

    /**
     * Reads the adapter only, so it is true until the first details arrive.
     */
    public boolean isEmpty() {
        return myItemAdapter.getItemCount() == 0;
    }

    /**
     * Reloads from the first page, so the first-page branch runs again; isApiCall is not set for
     * this call.
     */
    public void renew() {
        addList(null);
    }

    /**
     * Joins the post label, a space, the count and the suffix for the parent's post tab;
     * getParentFragment must be a MyFragment or the cast throws ClassCastException.
     */
    public void setTabTitle(String totalCount) {
        ((MyFragment) getParentFragment()).editPostTitle(GlobalTextHelper.getInstance().getText("open_my_post_title") + " " + totalCount + GlobalTextHelper.getInstance().getText("open_my_tab_title"));
    }

    /**
     * true replaces the grid with the empty layout and hides floating button 0, this page's index
     * in MyTabAdapter; false restores the grid and shows it.
     */
    public void setEmptyLayout(boolean state) {
        if (state == true) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((MyFragment) getParentFragment()).hideFab(0);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            ((MyFragment) getParentFragment()).showFab(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_post, container, false);

        initLayout(view);

        typeCount = 0;

        Glide.with(getContext()).load(R.drawable.my_ic_nopost).into(emptyImage);

        // Line one of the text is the title; the remaining lines, joined again with newlines, form
        // the subtitle, so "X\nY" gives title "X" and subtitle "Y".
        String[] textList = GlobalTextHelper.getInstance().getText("opengallery_upload_empty").split("\n");
        String subTitleText = "";
        for (int i = 1; i < textList.length; i++) {
            if (i > 1)
                subTitleText += "\n";
            subTitleText += textList[i];
        }
        emptyTitle.setText(textList[0]);
        emptySubTitle.setText(subTitleText);
        emptyButtonText.setText(GlobalTextHelper.getInstance().getText("empty_post_button"));

        // Passes the "P0" key and index 0 to the adapter.
        myItemAdapter = new MyItemAdapter(getContext(), "P" + typeCount, 0, MyPostFragment.this);
        // Grid spacing of 5.3dp is converted to pixels for the device.
        decoration = new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(), 5.3f));
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myItemAdapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(recyclerListener);

        // The first load does not set isApiCall; scroll events before it returns stop at the
        // empty-grid check.
        addList(null);

        myItemAdapter.setOnMyItemClickListener(new MyPostItemClickListener(this));
        // The empty-state button's clicks reach onEmptyButtonClick through
        // MyPostViewClickListener.
        emptyButtonText.setOnClickListener(new MyPostViewClickListener(this));
        return view;
    }

    void onMyItemClick(MyItemAdapter.MyItemHolder imageView, int position) {
        // Opens the detail screen for the clicked position with the "P" type.
        DetailFragment detailFragment = DetailFragment.newInstance(new DetailData(position, "P", 0, null, null));
        super.createFragment(detailFragment);
    }

    void onEmptyButtonClick(View view1) {
        // Opens the gallery selection screen from the empty state.
        super.createFragment(new GallerySelectFragment());
    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void resumeFragment() {

    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so handlers do not run against the destroyed views; clear keeps
        // the composite reusable for the next onCreateView.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void destroyFragment() {

    }

    public void topFabAction() {
        // Called through the parent to scroll back to the first item.
        recyclerView.scrollToPosition(0);
    }

}
