/*
 * Stateless singleton comparator that casts both arguments to ClusterItem and orders them with
 * ClusterFragment.compareByDistance; an argument of any other type fails with ClassCastException.
 */
package com.skt.massivear.fragment.cluster;

import com.skt.massivear.api.model.receive.ClusterItem;

import java.util.Comparator;

public final class ClusterDistanceComparator implements Comparator {
    public static final ClusterDistanceComparator INSTANCE = new ClusterDistanceComparator();

    private ClusterDistanceComparator() {
    }

    public final int compare(Object obj, Object obj2) {
        return ClusterFragment.compareByDistance((ClusterItem) obj, (ClusterItem) obj2);
    }
}
