/*
 * Shows gallery images in a three-column grid and sends a tap either to a
 * TotalMenuFullPhotoFragment or to a PostFragment, chosen by bToTotal. onCreateView wires the
 * views and registers a create-load receiver with the shared GalleryUtils. It then either starts a
 * DCIM load behind a progress indicator (when the list is empty) or shows the list it was given at
 * once. loadGalleryOnCreate and loadGalleryOnRefresh take the list from GalleryUtils, fill the
 * grid or the empty-state panel through setGallery, and hide the progress. resumeFragment repeats
 * the load with a refresh receiver, and destroyFragment restores total-menu state when bToTotal is
 * set.
 */
package com.skt.massivear.fragment.opengallery.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFullPhotoFragment;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GalleryUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import java.util.ArrayList;

public class GallerySelectFragment extends OpenBaseFragment {

    private GallerySelectAdapter adapter;
    private ImageButton backButton;
    private TextView titleText;
    private TextView emptyTitle;
    private TextView emptySubTitle;
    private ConstraintLayout include;
    private ConstraintLayout titleLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * Starts empty, so the no-argument constructor makes onCreateView start a DCIM load; the
     * two-argument constructor replaces it and must not pass null, since onCreateView calls
     * isEmpty on it.
     */
    private ArrayList<GalleryData> galleryList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CardView emptyButton;
    private ImageView emptyImage;
    private GalleryUtils galleryUtils;

    private boolean bToTotal;

    View view;

    public GallerySelectFragment() {

    }

    /**
     * Keeps the caller's list by reference, so onCreateView shows it without loading; bToTotal
     * fixes which fragment a tap opens.
     */
    public GallerySelectFragment(boolean bToTotal, ArrayList<GalleryData> galleryList) {
        this.bToTotal = bToTotal;
        this.galleryList = galleryList;
    }

    private void initLayout(View v) {
        titleLayout = v.findViewById(R.id.gallery_title_layout);
        backButton = v.findViewById(R.id.title_bar_back_ib);
        titleText = v.findViewById(R.id.title_bar_title_tv);
        recyclerView = v.findViewById(R.id.gallery_recyclerview);
        include = v.findViewById(R.id.gallery_include);
        emptyImage = include.findViewById(R.id.empty_iv);
        emptyTitle = include.findViewById(R.id.empty_title);
        emptySubTitle = include.findViewById(R.id.empty_sub_title);
        emptyButton = include.findViewById(R.id.empty_button_cv);
    }

    /**
     * Needs onCreateView to have run first, because galleryUtils is only assigned there and
     * refreshGallery dereferences it.
     */
    public static void refreshGalleryOnResume(GallerySelectFragment galleryView) {
        galleryView.refreshGallery();
    }

    static void initTotalMenuGallery() {
        FragmentHelper.getTotalMenuFragment().galleryInit();
    }

    private void refreshGallery() {
        galleryUtils.showMainProgress();
        // The refresh receiver replaces the create receiver and is set before getDCIMFiles, so it
        // is in place when the load starts.
        galleryUtils.setThreadRecevie(new GallerySelectFragmentRefreshLoadReceiver(this));
        galleryUtils.getDCIMFiles();
    }

    private void setGallery() {
        if (galleryList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            include.setVisibility(View.GONE);

            // Resetting the adapter list before addAllItems keeps repeated calls (create, then
            // each refresh) from appending the same images twice.
            adapter.itemList = new ArrayList<>();
            adapter.addAllItems(galleryList);

            adapter.setOnSelectClickListener(new GallerySelectAdapter.OnSelectClickListener() {
                @Override
                public void onItemClick(GallerySelectAdapter.GallerySelectViewHolder holder, GalleryData nData, int position) {
                    // The full-photo fragment gets the whole list plus the tapped index; the
                    // back-stack name comes from its hash code, and commitAllowingStateLoss lets
                    // the commit go through even after state has been saved.
                    if (bToTotal) {
                        TotalMenuFullPhotoFragment fragment = new TotalMenuFullPhotoFragment(galleryList, position);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, fragment)
                                .addToBackStack("" + fragment.hashCode())
                                .commitAllowingStateLoss();
                    } else {
                        PostFragment nextFragment = PostFragment.newInstance(nData);
                        createFragment(nextFragment);
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            include.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(R.drawable.my_ic_nophoto).into(emptyImage);

            String emptyText = GlobalTextHelper.getInstance().getText("gallery_empty");
            String[] textArray = emptyText.split("\n");

            // first line is the title, the remaining lines form the subtitle
            String subText = "";
            // Each later line is joined back with newlines, e.g. "A\nB\nC" gives title "A" and
            // subtitle "B\nC"; a one-line text leaves the subtitle empty.
            for (int idx=1; idx<textArray.length; idx++) {
                if (idx > 1)
                    subText += "\n";
                subText += textArray[idx];
            }

            emptyTitle.setText(textArray[0]);
            emptySubTitle.setText(subText);
        }
    }

    @Override
    public void destroyFragment() {
        // Only the total-menu path has state to restore: its gallery is re-initialised and the
        // app-resume listener is switched away from this fragment's refresh listener.
        if (bToTotal) {
            FragmentHelper.getTotalMenuFragment().galleryInit();

            MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(GallerySelectFragmentTotalMenuResumeListener.INSTANCE);
            FragmentHelper.getTotalMenuFragment().setYoutubeContents();
        }
    }

    public void loadGalleryOnCreate() {
        // Overwrites whatever list the constructor supplied with the loaded one.
        galleryList = GalleryUtils.getInstance().getGalleryList();
        setGallery();
        galleryUtils.hideMainProgress();
    }

    public void loadGalleryOnRefresh() {
        galleryList = GalleryUtils.getInstance().getGalleryList();
        setGallery();
        galleryUtils.hideMainProgress();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_gallery_select, container, false);
        initLayout(view);

        initBackButtonEvent(view);
        initNotch(view.findViewById(R.id.gallery_title_layout));

        // Three columns, with a 5.3dp gap converted to pixels for the current screen density.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        adapter = new GallerySelectAdapter(getContext());

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(), 5.3f)));

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backPressAction();
            }
        });

        // The empty-state panel's button is never shown on this screen.
        emptyButton.setVisibility(View.GONE);

        galleryUtils = GalleryUtils.getInstance();
        galleryUtils.setThreadRecevie(new GallerySelectFragmentCreateLoadReceiver(this));

        if (galleryList.isEmpty()) {
            //임포트 또는 첫 접근
            galleryUtils.showMainProgress();
            galleryUtils.getDCIMFiles();
        } else {
            //갔다 온..
            setGallery();
        }
        // Installed on every view creation, so returning to the app triggers this fragment's
        // refresh until destroyFragment swaps it.
        MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(new GallerySelectFragmentRefreshResumeListener(this));
        titleText.setText(GlobalTextHelper.getInstance().getText("open_select_title"));

        if (bToTotal)
            FragmentHelper.getTotalMenuFragment().getYouTubePlayerAdapterDelete();
        return view;
    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void resumeFragment() {
        // Reloads the gallery on each resume and re-applies the back-button handling to the same
        // root view.
        refreshGallery();
        initBackButtonEvent(view);
    }
}
