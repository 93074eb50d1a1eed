/*
 * Shows the clusters of a chosen menu node in a horizontally swiped pager, ordered by distance
 * from the user. setNode supplies the node before the view exists. onViewCreated runs init, which
 * fetches the node's clusters from the server, or reuses the stored list when the node matches the
 * last one loaded. On success the user's location is requested, each item's distance is written,
 * and the sorted list is handed to ClusterAdapter. Closing pops the fragment and resumes the
 * popups init dismissed; onDetach disposes the pending request and drops the adapter.
 */
package com.skt.massivear.fragment.cluster;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.ClusterItem;
import com.skt.massivear.api.model.receive.ClusterList;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.ClusterHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.PermissionManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class ClusterFragment extends Fragment {
    private View view;

    private double userLatitude;
    private double userLongitude;
    private List<ClusterItem> clusterList;
    /**
     * Node to show, set by setNode before the view is created.
     */
    private MenuTree.Node node;
    /**
     * Node whose clusters are held in clusterList; set only after a successful fetch, so a failed
     * fetch is tried again on the next open.
     */
    private MenuTree.Node currentNode;
    private ViewPager2 viewPager;
    private ClusterAdapter adapter;
    private View loading;
    /**
     * Handle to the running cluster request, disposed in onDetach so a late response is not
     * delivered to a detached fragment.
     */
    private Disposable clusterDisposable;

    /**
     * Undoes init: leaves the back stack right away, restores the base fragment's back handling,
     * and resumes the download and billing popups.
     */
    private void close() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
    }

    private void getCluster(MenuTree.Node node) {
        // The request runs on the IO scheduler and every callback below runs on the main thread,
        // so they can touch views directly.
        ServerApiClient.getInstance(view.getContext()).getApiInterface()
                .getClusterList(LocaleUtils.getLocale(view.getContext()), node.clusterSetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ClusterList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        clusterDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ClusterList> clusterListResponse) {
                        ClusterList clusterList = clusterListResponse.body();
                        if (clusterList != null) {
                            // Only this result code counts as success; any other code, an empty
                            // body or a network error shows the generic retry popup and leaves the
                            // loading view up.
                            if (clusterList.result.code.equals("IFH_0000")) {
                                ClusterFragment.this.clusterList = clusterList.dataSet.clusterList;
                                currentNode = node;
                                getUserGps();
                            } else {
                                showServerErrorPopup();
                            }
                        } else {
                            showServerErrorPopup();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showServerErrorPopup();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getUserGps() {
        // Either fine or coarse location is enough; with neither, all permissions are requested
        // and the fragment closes at once instead of waiting for the answer.
        if (ActivityCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).requestAllPermission(1);
            close();
            return;
        }

        ClusterHelper.getInstance().getUserGps(new ClusterHelper.OnGetUserGpsListener() {
            @Override
            public void onSuccess(double latitude, double longitude) {
                // Coordinates are stored before sorting because sortClusterListByDistance and the
                // adapter both measure from them.
                userLatitude = latitude;
                userLongitude = longitude;
                sortClusterListByDistance();
                setCluster();
            }

            @Override
            public void onFail() {
                // On failure the popup is shown but no list is set, so the loading view stays
                // visible.
                showGpsErrorPopup();
            }
        });
    }

    private void init() {
        DepthUIController.getInstance().dismissDownloadPopup();
        DepthUIController.getInstance().dismissBillingPopup();
        // Raises the fragment's view above sibling views drawn at lower elevation.
        view.setZ(25);
        viewPager = view.findViewById(R.id.cluster_viewpager);
        loading = view.findViewById(R.id.cluster_loading);

        adapter = new ClusterAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Adds 13 dp of spacing on the left and right of each page only.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(DimenUtil.dpToPx(view.getContext(), 13));
        itemOffsetDecoration.setOnlyLeftRightMode(true);
        viewPager.addItemDecoration(itemOffsetDecoration);

        DotsIndicator indicator = view.findViewById(R.id.cluster_indicator);
        indicator.setViewPager2(viewPager);

        Button closeButton = view.findViewById(R.id.cluster_close_btn);
        closeButton.setOnClickListener(new ClusterInitClickListener(this));
        initBackButtonEvent(view);

        // currentNode lasts only while this instance is reused, so reopening the same node skips
        // the network call and reuses the list and user position measured last time.
        if (currentNode == null // 최초 진입
                || !currentNode.id.equals(node.id)// 다른 녀석 선택
        ) {
            getCluster(node);
        } else { // 이전 것을 선택했을 경우
            setCluster();
        }
    }

    private void initBackButtonEvent(View view) {
        // Makes the root view focusable and focused so the back key listener receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new ClusterBackKeyListener(this));
    }

    public static ClusterFragment newInstance() {
        ClusterFragment fragment = new ClusterFragment();
        return fragment;
    }

    public ClusterFragment() {
    }

    private void setCluster() {
        // A null adapter means onDetach already ran, so late callbacks do nothing here.
        if (adapter == null) {
            return;
        }
        // A missing list, such as a success response without cluster data, shows the error popup
        // instead of an empty pager.
        if (clusterList == null) {
            showServerErrorPopup();
            return;
        }
        loading.setVisibility(View.GONE);
        adapter.setClusterList(clusterList, userLatitude, userLongitude);
    }

    private void showGpsErrorPopup() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_gps_fail"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }

    private void showServerErrorPopup() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }

    private void sortClusterListByDistance() {
        if (clusterList == null) {
            return;
        }
        // Writes each item's distance in meters from the user to its first GPS point; items
        // without GPS data are skipped and keep their current distance value, which then decides
        // their place in the sort.
        for (ClusterItem clusterItem : clusterList) {
            if (clusterItem.gps == null
                    || clusterItem.gps.data == null
                    || clusterItem.gps.data.size() <= 0) {
                continue;
            }

            ClusterItem.Gps.GpsData gpsData = clusterItem.gps.data.get(0);
            double latitude = Double.parseDouble(gpsData.x);
            double longitude = Double.parseDouble(gpsData.y);
            float[] results = new float[1];
            Location.distanceBetween(userLatitude, userLongitude, latitude, longitude, results);
            float distanceInMeter = results[0];
            clusterItem.distance = distanceInMeter;
        }

        // Sorts in place, nearest first; the adapter pages over this same list, so page 0 holds
        // the six nearest.
        clusterList.sort(ClusterDistanceComparator.INSTANCE);
    }

    /**
     * Ascending by stored distance; equal distances compare as 0 and keep their relative order
     * under the stable List.sort.
     */
    static int compareByDistance(ClusterItem a, ClusterItem b) {
        return Double.compare(a.distance, b.distance);
    }

    public void onCloseButtonClick(View view) {
        close();
        return;
    }

    public boolean onBackKey(View view, int keycode, KeyEvent keyevent) {
        // Consumes only the key-up of Back and closes the fragment; every other key, and the
        // key-down of Back, passes on.
        if (keycode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cluster, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing first keeps a pending response from reaching this fragment; clearing the
        // adapter afterwards makes a late GPS callback's setCluster return early.
        if (clusterDisposable != null) {
            clusterDisposable.dispose();
            clusterDisposable = null;
        }
        viewPager.setAdapter(null);
        adapter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because init and the network and permission code read its
        // context.
        this.view = view;
        init();
    }

    public void setNode(MenuTree.Node node) {
        this.node = node;
    }
}
