/*
 * Shows clusters in pages of six, one ViewPager item per page, each listing names and distances
 * from the user's position. setClusterList stores the list and the user's coordinates and derives
 * the page count. onBindViewHolder cuts out the slice for one page, and the ViewHolder fills its
 * six fixed slots from it. Each distance is computed at bind time with Location.distanceBetween.
 * Until setClusterList runs, the page count is zero, so nothing is bound.
 */
package com.skt.massivear.fragment.cluster;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.ClusterItem;

import java.util.ArrayList;
import java.util.List;

public class ClusterAdapter extends RecyclerView.Adapter<ClusterAdapter.ViewHolder> {

    /**
     * Page size; must match the six slots the ViewHolder looks up in its layout.
     */
    private final int itemCountInPage = 6;
    /**
     * Number of pages, the list size divided by six and rounded up.
     */
    private int pageCount = 0;

    private List<ClusterItem> clusterList;
    private double userLatitude;
    private double userLongitude;

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<ClusterItem> tempClusterList = new ArrayList<>();
        // The last page holds the remainder: 13 clusters make three pages, and page 2 gets 13 - 2
        // * 6 = 1 item, index 12. A list that fits one page is passed whole.
        if (position == pageCount - 1) {
            if (position > 0) {
                int currentSize = clusterList.size() - position * itemCountInPage;
                for (int index = clusterList.size() - currentSize; index < clusterList.size(); index++) {
                    ClusterItem item = clusterList.get(index);
                    tempClusterList.add(item);
                }
                holder.setCluster(tempClusterList);
            } else {
                holder.setCluster(clusterList);
            }
        } else {
            // Pages before the last are always full, taking indices position * 6 to position * 6 +
            // 5.
            for (int index = 0; index < itemCountInPage; index++) {
                ClusterItem item = clusterList.get(position * itemCountInPage + index);
                tempClusterList.add(item);
            }
            holder.setCluster(tempClusterList);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.cluster_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setClusterList(List<ClusterItem> list, double userLatitude, double userLongitude) {
        this.clusterList = list;
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
        // Rounds up by checking the fractional part: 13 / 6 = 2.17 gives 2 pages plus one, so 3;
        // 12 / 6 = 2.0 stays 2; an empty list gives 0.
        float temp = clusterList.size() / (float)itemCountInPage;
        pageCount = (int)temp;
        if (temp - pageCount > 0) {
            pageCount ++;
        }
        // Redraws all pages, since both the page count and the stored user position may have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Holds one page of up to six clusters, laid out as fixed boxes in the cluster_item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private List<TextView> clusterNameList;
        private List<TextView> clusterDistanceList;

        public ViewHolder(@NonNull View view) {
            super(view);
            init();
        }

        private void init() {
            // Collects the six name and six distance views in slot order, so index i of each list
            // is box i + 1; setCluster relies on that pairing.
            View clusterContainerLayout = itemView.findViewById(R.id.cluster_layout);
            View clusterBox1 = clusterContainerLayout.findViewById(R.id.cluster_item_1);
            View clusterBox2 = clusterContainerLayout.findViewById(R.id.cluster_item_2);
            View clusterBox3 = clusterContainerLayout.findViewById(R.id.cluster_item_3);
            View clusterBox4 = clusterContainerLayout.findViewById(R.id.cluster_item_4);
            View clusterBox5 = clusterContainerLayout.findViewById(R.id.cluster_item_5);
            View clusterBox6 = clusterContainerLayout.findViewById(R.id.cluster_item_6);

            TextView cluster1Name = clusterBox1.findViewById(R.id.cluster_item_1_name);
            TextView cluster1Distance = clusterBox1.findViewById(R.id.cluster_item_1_distance);
            TextView cluster2Name = clusterBox2.findViewById(R.id.cluster_item_2_name);
            TextView cluster2Distance = clusterBox2.findViewById(R.id.cluster_item_2_distance);
            TextView cluster3Name = clusterBox3.findViewById(R.id.cluster_item_3_name);
            TextView cluster3Distance = clusterBox3.findViewById(R.id.cluster_item_3_distance);
            TextView cluster4Name = clusterBox4.findViewById(R.id.cluster_item_4_name);
            TextView cluster4Distance = clusterBox4.findViewById(R.id.cluster_item_4_distance);
            TextView cluster5Name = clusterBox5.findViewById(R.id.cluster_item_5_name);
            TextView cluster5Distance = clusterBox5.findViewById(R.id.cluster_item_5_distance);
            TextView cluster6Name = clusterBox6.findViewById(R.id.cluster_item_6_name);
            TextView cluster6Distance = clusterBox6.findViewById(R.id.cluster_item_6_distance);

            clusterNameList = new ArrayList<>();
            clusterDistanceList = new ArrayList<>();

            clusterNameList.add(cluster1Name);
            clusterNameList.add(cluster2Name);
            clusterNameList.add(cluster3Name);
            clusterNameList.add(cluster4Name);
            clusterNameList.add(cluster5Name);
            clusterNameList.add(cluster6Name);

            clusterDistanceList.add(cluster1Distance);
            clusterDistanceList.add(cluster2Distance);
            clusterDistanceList.add(cluster3Distance);
            clusterDistanceList.add(cluster4Distance);
            clusterDistanceList.add(cluster5Distance);
            clusterDistanceList.add(cluster6Distance);
        }

        public void setCluster(List<ClusterItem> clusterList) {
            // Hides every slot first, so a recycled holder that showed a full page does not keep
            // stale entries when it binds a shorter last page.
            for (int index = 0; index < itemCountInPage; index++) {
                clusterNameList.get(index).setVisibility(View.GONE);
                clusterDistanceList.get(index).setVisibility(View.GONE);
            }
            for (int index = 0; index < clusterList.size(); index++) {
                ClusterItem clusterItem = clusterList.get(index);
                TextView nameTextView = clusterNameList.get(index);
                TextView distanceTextView = clusterDistanceList.get(index);
                nameTextView.setText(clusterItem.title);
                nameTextView.setVisibility(View.VISIBLE);

                // Distance comes from the first GPS point only, with x read as latitude and y as
                // longitude; a cluster with no point shows its name and keeps the distance hidden.
                if (clusterItem.gps.data.size() > 0) {
                    ClusterItem.Gps.GpsData gpsData = clusterItem.gps.data.get(0);
                    double latitude = Double.parseDouble(gpsData.x);
                    double longitude = Double.parseDouble(gpsData.y);
                    float[] results = new float[1];
                    Location.distanceBetween(userLatitude, userLongitude, latitude, longitude, results);
                    // distanceBetween writes meters into results[0]; 1500 m becomes 1.5 and is
                    // shown as "1.50km".
                    float distanceInKm = results[0] / 1000;
                    distanceTextView.setText(String.format("%.2fkm", distanceInKm));
                    distanceTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
