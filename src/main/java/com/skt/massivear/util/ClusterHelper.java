/*
 * Decides whether the user is near any location in a menu node's cluster set. getCluster downloads
 * the cluster list for a node's clusterSetId and stores it in a map keyed by node id.
 * compareLocation then takes one location fix and checks it against every GPS point and radius in
 * that node's clusters. Each fix comes from a LocationManager rebuilt per request, which writes
 * the shared userLatitude/userLongitude fields and then notifies the per-call callback and the one
 * pending OnGetUserGpsListener. getCluster must have succeeded for a node before compareLocation
 * can answer in or out of range.
 */
package com.skt.massivear.util;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.ClusterItem;
import com.skt.massivear.api.model.receive.ClusterList;
import com.skt.massivear.api.model.receive.MenuTree;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class ClusterHelper {
    /**
     * Outcome of compareLocation; failedToGetUserGps is also reported when no cluster list is
     * stored for the node.
     */
    public interface OnCompareLocationListener {
        void inRange();

        void outOfRange();

        void failedToGetUserGps();
    }

    /**
     * Receives one fix from the public getUserGps; the listener is dropped after its first success
     * or failure.
     */
    public interface OnGetUserGpsListener {
        void onSuccess(double latitude, double longitude);

        void onFail();
    }

    private static ClusterHelper instance;

    /**
     * Cluster lists keyed by node id, written by getCluster and read by compareLocation and
     * needToGetCluster; a later successful getCluster replaces the entry.
     */
    private HashMap<String, List<ClusterItem>> clusterHashMap = new HashMap<>();

    private LocationManager locationManager;
    /**
     * Built on first use and shared by every LocationManager created afterwards.
     */
    private LocationConfiguration configuration;

    /**
     * Holds at most one pending listener, so a second public getUserGps call made before a fix
     * arrives replaces the first listener.
     */
    private OnGetUserGpsListener onGetUserGpsListener;

    /**
     * Last fix written by the location listener; compareLocation reads these after its callback
     * reports success.
     */
    private double userLatitude;
    private double userLongitude;

    private ClusterHelper() {
    }

    public static ClusterHelper getInstance() {
        if (instance == null) {
            instance = new ClusterHelper();
        }
        return instance;
    }

    /**
     * Asks for a single fresh fix rather than tracking: keepTracking is off, the last known
     * location is ignored, and Play Services is told to prompt for itself and the settings dialog
     * instead of falling back to the default providers.
     */
    private LocationConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = new LocationConfiguration.Builder()
                    .keepTracking(false)
                    .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder()
                            .fallbackToDefault(false)
                            .askForGooglePlayServices(true)
                            .askForSettingsApi(true)
                            .failOnConnectionSuspended(true)
                            .ignoreLastKnowLocation(true)
                            .build()
                    ).useDefaultProviders(new DefaultProviderConfiguration.Builder()
                            .acceptableAccuracy(5.0f)
                            .acceptableTimePeriod(60 * 1000)
                            .setWaitPeriod(4, 1000)
                            .build())
                    .build();
        }
        return configuration;
    }

    /**
     * Cancels any request still running before building a new manager, so only the latest request
     * can deliver a fix. The callback argument is captured by this manager's listener and may be
     * null.
     */
    private LocationManager getLocationManager(CommonCallback callback) {
        if (locationManager != null) {
            locationManager.cancel();
            locationManager = null;
        }

        locationManager = new LocationManager.Builder(MessagingUnityPlayerActivity.getInstance().getApplicationContext())
                .activity(MessagingUnityPlayerActivity.getInstance())
                .configuration(getConfiguration())
                .notify(new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Stored before any notification so callbacks can read the shared fields.
                        userLatitude = location.getLatitude();
                        userLongitude = location.getLongitude();

                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // Cleared after one delivery so a later fix, made for another request,
                        // does not reach this listener again.
                        if (onGetUserGpsListener != null) {
                            onGetUserGpsListener.onSuccess(userLatitude, userLongitude);
                            onGetUserGpsListener = null;
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onPermissionGranted(boolean alreadyHadPermission) {
                    }

                    @Override
                    public void onLocationFailed(int failType) {
                        if (callback != null) {
                            callback.onFail();
                        }

                        if (onGetUserGpsListener != null) {
                            onGetUserGpsListener.onFail();
                            onGetUserGpsListener = null;
                        }
                    }

                    @Override
                    public void onProcessTypeChanged(int processType) {
                    }
                }).build();
        return locationManager;
    }

    /**
     * Starts a location request only when both the coarse and fine location permission checks
     * pass; otherwise the callback fails at once.
     */
    private void getUserGps(CommonCallback callback) {
        if (PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).checkForPermission("android.permission.ACCESS_COARSE_LOCATION", false) &&
                PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).checkForPermission("android.permission.ACCESS_FINE_LOCATION", false)) {

            // The wrapped callback forwards the outcome, and get() starts the single-fix request.
            getLocationManager(new CommonCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onFail() {
                    callback.onFail();
                }
            }).get();
        } else {
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * Takes a fresh fix, then tests it against the node's stored clusters. The user is in range
     * when the distance to any point is strictly less than that point's radius r. Example: a point
     * 80 m away with r "100" is in range, but with r "80" it is not.
     */
    public void compareLocation(MenuTree.Node node, OnCompareLocationListener listener) {
        getUserGps(new CommonCallback() {
            @Override
            public void onSuccess() {
                List<ClusterItem> itemList = clusterHashMap.get(node.id);
                if (itemList != null) {

                    boolean isInRange = false;
                    for (ClusterItem clusterItem : itemList) {
                        if (clusterItem.gps != null) {
                            for (ClusterItem.Gps.GpsData gpsData : clusterItem.gps.data) {
                                // x is used as latitude and y as longitude in distanceBetween,
                                // whose result in meters is compared with r; a string that fails
                                // to parse throws NumberFormatException.
                                double locationX = Double.parseDouble(gpsData.x);
                                double locationY = Double.parseDouble(gpsData.y);
                                double locationRange = Double.parseDouble(gpsData.r);

                                float[] distance = new float[1];
                                Location.distanceBetween(userLatitude, userLongitude, locationX, locationY, distance);

                                // The scan continues after a hit; the flag can only switch from
                                // false to true.
                                if (distance[0] < locationRange) {
                                    isInRange = true;
                                }
                            }
                        }
                    }

                    if (isInRange) {
                        if (listener != null) {
                            listener.inRange();
                        }
                    } else {
                        if (listener != null) {
                            listener.outOfRange();
                        }
                    }
                } else {
                    // A node with no stored cluster list is reported the same way as a failed fix.
                    if (listener != null) {
                        listener.failedToGetUserGps();
                    }
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.failedToGetUserGps();
                }
            }
        });
    }

    /**
     * Fetches the clusters for node.clusterSetId in the device locale. On IFH_0000 the list is
     * stored under node.id before onSuccess; any other code, a missing body or an error calls
     * onFail.
     */
    public void getCluster(MenuTree.Node node, CommonCallback callback) {
        MessagingUnityPlayerActivity context = MessagingUnityPlayerActivity.getInstance();

        ServerApiClient.getInstance(context).getApiInterface().getClusterList(LocaleUtils.getLocale(context), node.clusterSetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ClusterList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ClusterList> clusterListResponse) {
                        ClusterList clusterList = clusterListResponse.body();
                        if (clusterList != null) {
                            if (clusterList.result.code.equals("IFH_0000")) {
                                clusterHashMap.put(node.id, clusterList.dataSet.clusterList);

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The listener is stored before the request starts because the location listener reads the
     * field when the fix arrives.
     */
    public void getUserGps(OnGetUserGpsListener listener) {
        onGetUserGpsListener = listener;
        getLocationManager(null).get();
    }

    /**
     * True when the node's clusterSetId is neither null nor empty.
     */
    public boolean hasCluster(MenuTree.Node node) {
        return !TextUtils.isEmpty(node.clusterSetId);
    }

    /**
     * Stays true until getCluster succeeds for this node id; a failed fetch leaves it true.
     */
    public boolean needToGetCluster(MenuTree.Node node) {
        return !clusterHashMap.containsKey(node.id);
    }
}
