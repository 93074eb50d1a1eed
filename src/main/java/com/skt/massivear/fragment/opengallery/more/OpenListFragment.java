/*
 * Shows a three-column grid of R-type gallery items and pages more in as the user scrolls. Items
 * come either from a cached UgcManager map keyed R plus typeCount, or, when a position argument is
 * passed, from a fresh fetch: a list request returns one page of file entries, then a detail
 * request for their ids returns items that are stored in the map and appended to the adapter. The
 * isApiCall flag gates the start of both the first fetch and further pages. On resume, pending
 * deletions and like changes are applied to the adapter.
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
import com.google.firebase.analytics.FirebaseLogHelper;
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
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class OpenListFragment extends OpenBaseFragment {
    private final String TAG = "!!!" + getClass().getSimpleName() + "!!!";

    private View view;
    private ConstraintLayout titleLayout;
    private ImageButton backButton;
    private TextView title;
    private RecyclerView recyclerView;
    private ExtendedFloatingActionButton exFloatingButton;
    private FloatingActionButton floatingButton;

    private GridLayoutManager gridLayoutManager;
    private OpenListAdapter openAdapter;
    private ItemOffsetDecoration decoration;

    /**
     * One less than getTypeCount("R") at view creation and used as the map-key suffix; e.g. a
     * count of 3 gives typeCount 2 and key R2.
     */
    private int typeCount;
    /**
     * Stays -1 when no position argument is given; any other value makes onCreateView refetch via
     * renew instead of using the cached map.
     */
    private int startPosition = -1;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public OpenListFragment() {
    }

    @Override
    public void pauseFragment() {
    }

    @Override
    public void onDestroyView() {
        // Cancels pending list and detail fetches, and resets the flag because their handlers will
        // no longer run to clear it.
        disposables.clear();
        isApiCall = false;
        super.onDestroyView();
    }

    @Override
    public void destroyFragment() {
    }

    @Override
    public void resumeFragment() {
        initBackButtonEvent(view);

        // Each pending list is applied once and then cleared, so a later resume does not apply it
        // again.
        if (deleteList.size() != 0) {
            openAdapter.deleteItems(deleteList);
            deleteList.clear();
        }

        if (likeChangeList.size() != 0) {
            openAdapter.changeItems(likeChangeList);
            likeChangeList.clear();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_list, container, false);
        initLayout(view);

        initBundle();
        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.open_list_title_layout));

        // Three columns, matching the row value 3 passed to the adapter so it inflates the
        // three-column cell layout.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        typeCount = ugcManager.getTypeCount("R") - 1;
        openAdapter = new OpenListAdapter(getContext(), 3, UgcType.R, String.valueOf(typeCount));
        decoration = new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(), 5.3f));

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(openAdapter);

        // Without a position argument the cached map, if present, fills the adapter and the view
        // jumps to index threeRowPgSize + 1; with one, the list is rebuilt from the server.
        if (startPosition == -1) {
            if (ugcManager.getUgcMap("R"+typeCount) != null) {
                openAdapter.addAllItems(ugcManager.getUgcMap("R"+typeCount).getUgcList(), openAdapter.getItemCount());
            }
            recyclerView.scrollToPosition((ugcManager.threeRowPgSize + 1));
        } else {
            renew();
        }

        recyclerView.addOnScrollListener(recyclerListener);

        //// 뒤로 가기 check
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                backPressAction();
            }
        });


        openAdapter.setOnOpenListItemClickListener(new OpenListAdapter.OnOpenListItemClickListener() {
            @Override
            public void onItemClick(OpenListAdapter.OpenListViewHolder holder, SocialUgcDetailFileItem item, int position) {
                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CONTENTS_OPEN", "opengallery_content_id", item.getFileId());
                DetailFragment detailFragment = DetailFragment.newInstance(new DetailData(position, "R", -1, null, null));
                // 열기
                createFragment(detailFragment);
            }
        });


        //// 플로팅 버튼 check
        floatingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                gotoMain();
            }
        });

        return view;
    }

    /**
     * Missing arguments or a missing key leave startPosition at -1.
     */
    private void initBundle() {
        if (getArguments() != null) {
            startPosition = getArguments().getInt("position", -1);
        }
    }

    private void initLayout(View view) {
        titleLayout = view.findViewById(R.id.open_list_title_layout);
        backButton = titleLayout.findViewById(R.id.title_bar_back_ib);
        title = titleLayout.findViewById(R.id.title_bar_title_tv);
        recyclerView = view.findViewById(R.id.open_list_rv);
        exFloatingButton = view.findViewById(R.id.open_list_extend_fab);
        floatingButton = view.findViewById(R.id.open_list_fab);

        title.setText(GlobalTextHelper.getInstance().getText("open_more_title"));
    }

    /**
     * Starts the list-then-detail chain from the first page (null file id); setting the flag after
     * the call is enough because results are delivered on the main thread after this returns.
     */
    public void renew() {
        if (!isApiCall) {
            openAdapter.clearItems();
            addList(null);
            isApiCall = true;
        }
    }



    /**
     * fileIds is the string UgcManager.getFileId builds from one page of list entries; results are
     * observed on the main thread.
     */
    private void addDetailList(String fileIds) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileIds, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenListFragmentAddDetailListResponseConsumer(this), new OpenListFragmentAddDetailListErrorConsumer(this), new OpenListFragmentAddDetailListCompleteAction(this)));
    }

    /**
     * On IFH_0000 the items are appended to the cached map and to the adapter at its current end;
     * this method clears the flag only for other codes, while onAddDetailListComplete clears it
     * too.
     */
    void onAddDetailListResponse(Response<SocialUgcDetail> response) {
        String code = response.body().getResult().getCode();
        String msg = response.body().getResult().getMessage();
        if (code.equals("IFH_0000")) {
            // 콘텐츠 상세 정보 리스트 가져오기
            List<SocialUgcDetailFileItem> item = response.body().getdataSet().getfileList();

            ugcManager.getUgcMap("R"+typeCount).addUgcList(item);
            openAdapter.addAllItems(item, openAdapter.getItemCount());
        }  else {
            isApiCall = false;
        }
    }

    void onAddDetailListError(Throwable error) {
        isApiCall = false;
        error.getMessage();
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    void onAddDetailListComplete() {
        isApiCall = false;

    }


    /**
     * Requests threeRowPgSize R entries; fileId is null for the first page and the cached last id
     * when paging.
     */
    private void addList(String fileId) {
        disposables.add(ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialUgcList(PreferenceManager.getSessionKey(), "Z", "R", null, null, ugcManager.threeRowPgSize, 0, fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenListFragmentAddListResponseConsumer(this, fileId), new OpenListFragmentAddListErrorConsumer(this)));
    }

    /**
     * A first-page response (null fileId) creates the R map at typeCount and stores the server's
     * total count, which the scroll listener compares against to decide whether more pages exist.
     * For a non-empty page, the last entry's id is saved as the next cursor before the detail
     * fetch; an empty page or failure code only clears the flag.
     */
    void onAddListResponse(String fileId, Response<SocialUgcList> response) {
        String code = response.body().getResult().getCode();
        if (code.equals("IFH_0000")) {

            if (fileId == null) {
                ugcManager.addUgcMap(UgcType.R, null, typeCount, null);
                ugcManager.getUgcMap("R"+typeCount).setTotalCount(Integer.parseInt(response.body().getDataSet().getCount()));
            }

            // 2. 콘텐츠 리스트 받아오기
            List<SocialUgcListFileItem> item = response.body().getDataSet().getFileList();

            // 받아온 리스트가 비었을 경우
            if (item.isEmpty()) {
                isApiCall = false;
            } else {
                ugcManager.getUgcMap("R"+typeCount).setLastId(((SocialUgcListFileItem) item.get(item.size() - 1)).getFileId());

                addDetailList(ugcManager.getFileId(item, "R"+typeCount));
            }
        } else {
            isApiCall = false;
        }
    }

    void onAddListError(Throwable error) {
        error.getMessage();
        // The retry popup appears only while a fetch is marked active, and this method leaves the
        // flag set; onAddListClick is the method that clears it.
        if (isApiCall) {
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setOkFun(new OpenListFragmentAddListClickListener(this))
                    .build().show();
        }
    }

    void onAddListClick(View view) {
        isApiCall = false;
    }


    /**
     * Runs on scroll state changes, not on each scrolled pixel. Near the end, e.g. last visible 20
     * or more of 30, it first copies items cached in UgcManager but not yet shown, else fetches a
     * new page while the adapter holds fewer than the total count, else shows the last-content
     * toast once the final item is visible.
     */
    RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int totalCount = gridLayoutManager.getItemCount();
            if (totalCount == 0) return;


            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItem >= totalCount - 10 && !isApiCall) {

                // The size of getLastList("R") is taken as the cached count; e.g. with 30 shown
                // and 45 cached, positions 30 to 44 of the map's list are appended.
                if (openAdapter.getItemCount() < ugcManager.getLastList("R").size()) {
                    //추가한 리스트 넣기
                    List<SocialUgcDetailFileItem> extraList = ugcManager.getUgcMap("R"+typeCount).getUgcList().subList(openAdapter.getItemCount(), ugcManager.getLastList("R").size());
                    openAdapter.addAllItems(extraList, openAdapter.getItemCount());
                } else {

                    if (openAdapter.getItemCount() < ugcManager.getUgcMap("R"+typeCount).getTotalCount()) {
                        // Set before the request so a further scroll event cannot start a
                        // duplicate page.
                        isApiCall = true;
                        addList(ugcManager.getUgcMap("R"+typeCount).getLastId());
                    } else {
                        if (gridLayoutManager.findLastVisibleItemPosition() >= openAdapter.getItemCount() - 1){
                            lastVisibleToast(GlobalTextHelper.getInstance().getText("popup_last_content"));
                        }
                    }
                }
            }
        }
    };



}
