/*
 * Holds one lazily created, process-wide map from a node id to its list of tag strings, which
 * HashTagParse reads to resolve nodes. Lists are stored and returned as the same objects, not
 * copies.
 */
package com.skt.massivear.util.hashTag;

import java.util.HashMap;
import java.util.List;

public class HashTagMap {
    private static HashTagMap instance;
    private HashMap<String, List<String>> hashMap = new HashMap<>();

    private HashTagMap() { }

    public static HashTagMap getInstance() {
        if (instance == null)
            instance = new HashTagMap();
        return instance;
    }

    public void clearHashMap() {
        hashMap.clear();
    }

    public List<String> getHashTag(String nodeId) {
        if (hashMap.get(nodeId) == null)
            return null;
        else
            return hashMap.get(nodeId);
    }

    public void putHashTag(String nodeId, List<String> tags) {
        // Because null ids and lists are never stored, getHashTag returns null only for ids never
        // stored or cleared by clearHashMap.
        if (nodeId==null || tags == null)
            return;

        hashMap.put(nodeId, tags);
    }



}
