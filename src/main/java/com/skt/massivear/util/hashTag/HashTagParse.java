/*
 * Parses comma-separated node strings. It picks an object id from them or gathers the hashtags
 * stored for each id in HashTagMap. The value "0" counts as no id, both for the whole string and
 * for a single part.
 */
package com.skt.massivear.util.hashTag;

import java.util.ArrayList;
import java.util.List;

public class HashTagParse {
    private static String TAG = "!!!HashTagParse!!!";

    /**
     * Takes the second part unless it is "0". For example, "12,34" gives "34", "12,0" gives "12",
     * "12" gives "12", and "0" or null gives null.
     */
    public static String getObjectId (String node) {
        if (node == null || node.equals("0"))
            return null;
        String[] arr = node.split(",");
        if (arr.length == 1) {
            return arr[0];
        } else if (arr.length > 1) {
            if (arr[1].equals("0"))
                return arr[0];
            else
                return arr[1];
        }
        return null;
    }

    /**
     * Returns null when no tags are found, never an empty list.
     */
    public static List<String> parseNode(String node) {
        if (node == null || node.equals("0"))
            return null;

        List<String> tags = new ArrayList<>();
        String[] arr = node.split(",");
        if (arr.length < 2) {
            // For a single id, the map's own list is returned, so a caller that changes it also
            // changes the stored entry.
            if (HashTagMap.getInstance().getHashTag(arr[0]) == null)
                return null;
            else
                return (ArrayList<String>)HashTagMap.getInstance().getHashTag(arr[0]);
        } else {
            // Ids that are "0" or have no tags are skipped. For "a,0,b" the result is a's tags
            // followed by b's, in order, and duplicates are kept.
            for (int i=0; i<arr.length; i++) {
                if (HashTagMap.getInstance().getHashTag(arr[i])==null || arr[i].equals("0"))
                    continue;
                tags.addAll(HashTagMap.getInstance().getHashTag(arr[i]));
            }
            if (tags.size() == 0)
                return null;
            else
                return tags;
        }
    }
}
