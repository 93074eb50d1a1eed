/*
 * Stateless Comparator, shared through INSTANCE, that casts both arguments to SocialBattleItem and
 * delegates the ordering to the static TotalMenuFragment.compareByRanking. Sorting a list that
 * holds any other type throws ClassCastException.
 */
package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.api.model.receive.SocialBattleItem;

import java.util.Comparator;

public final /* synthetic */ class TotalMenuRankingComparator implements Comparator {
    public static final /* synthetic */ TotalMenuRankingComparator INSTANCE = new TotalMenuRankingComparator();

    private /* synthetic */ TotalMenuRankingComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return TotalMenuFragment.compareByRanking((SocialBattleItem) obj, (SocialBattleItem) obj2);
    }
}
