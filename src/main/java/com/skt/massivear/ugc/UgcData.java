/*
 * Holds one paged item list together with its type, type key, total count, last loaded id and sort
 * order. Pages are appended to the list with addUgcList or, with duplicates removed, with
 * addCurationUgcList. The other values are plain fields read and replaced through accessors.
 */
package com.skt.massivear.ugc;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

public class UgcData {
    private List<SocialUgcDetailFileItem> ugcList;
    private String ugcType;
    private String typeKey;
    private int totalCount;
    private String lastId;
    private String sort;

    /**
     * A null list becomes a new empty ArrayList; otherwise the caller's list itself is kept, so
     * later adds change that list too.
     */
    public UgcData(List<SocialUgcDetailFileItem> ugcList, String ugcType, String typeKey, int totalCount, String lastId, String sort) {
        if(ugcList == null) {
            this.ugcList = new ArrayList<>();
        } else {
            this.ugcList = ugcList;
        }
        this.ugcType = ugcType;
        this.typeKey = typeKey;
        this.totalCount = totalCount;
        this.lastId = lastId;
        this.sort = sort;
    }

    /**
     * Appends, then rebuilds the list through a LinkedHashSet, keeping first occurrences in order
     * as judged by the items' equals and hashCode: [a, b] plus [b, c] gives [a, b, c]. The field
     * then points at a new list, so a list taken from getUgcList earlier no longer follows
     * changes.
     */
    public void addCurationUgcList(List<SocialUgcDetailFileItem> ugcList) {
        this.ugcList.addAll(ugcList);
        this.ugcList = new LinkedHashSet<>(this.ugcList).stream().collect(Collectors.toList());
    }

    /**
     * Appends without removing duplicates.
     */
    public void addUgcList(List<SocialUgcDetailFileItem> ugcList) {
        this.ugcList.addAll(ugcList);
    }

    public String getLastId() {
        return lastId;
    }

    public String getSort() {
        return sort;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public List<SocialUgcDetailFileItem> getUgcList() {
        return ugcList;
    }

    public String getUgcType() {
        return ugcType;
    }

    /**
     * The int argument selects List.remove by index; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeUgcItem(int i){
        this.ugcList.remove(i);
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void setUgcList(List<SocialUgcDetailFileItem> ugcList) {
        this.ugcList = ugcList;
    }

    public void setUgcType(String ugcType) {
        this.ugcType = ugcType;
    }
}
