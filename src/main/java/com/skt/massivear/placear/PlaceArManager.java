/*
 * Indexes the menu tree's place-AR nodes so callers can look them up by type and tag. init copies
 * each node whose type starts with "PAR" from MenuTreeManager into a map keyed by that type
 * string, and keeps the depth-3 ones in a separate list. Until init runs the lookups find nothing,
 * and afterwards they reflect the tree as of the last init. Lookups build keys of the form
 * "PAR-type-tag" or "PAR-type", while the list getters split node types on "-" and filter by the
 * second and third parts. getIntroVideoFilePath follows a download node's Intro Tra to the local
 * path held by the server client.
 */
package com.skt.massivear.placear;

import android.text.TextUtils;

import com.google.firebase.ServerClientManager;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.treal.browser.model.Tra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceArManager {

    private static PlaceArManager instance;

    /**
     * Prefix that init selects nodes by and that every lookup key begins with.
     */
    public static final String PLACE_AR_TYPE = "PAR";

    /**
     * Codes used as the second or third part of node types; getContentNodeList leaves out MAP, SEC
     * and SEI.
     */
    public static final String CONTENT_BUGAKSAN_TYPE = "BKM";
    public static final String CONTENT_BUGAKSAN_MAP = "MAP";

    public static final String CONTENT_BUGAKSAN_ANI = "ANI";
    public static final String CONTENT_BUGAKSAN_SEC = "SEC";
    public static final String CONTENT_BUGAKSAN_SEI = "SEI";

    public static final String CONTENT_BUGAKSAN_DOG = "DOG";
    public static final String CONTENT_BUGAKSAN_UFO = "UFO";

    public static final String CONTENT_BUGAKSAN_VID = "VID";
    public static final String CONTENT_BUGAKSAN_4DP = "4DP";

    public static final String CONTENT_BUGAKSAN_NA1 = "NA1";
    public static final String CONTENT_BUGAKSAN_NA2 = "NA2";
    public static final String CONTENT_BUGAKSAN_NA3 = "NA3";

    public static final String CONTENT_BUGAKSAN_SEF = "SEF";

    public static final String CONTENT_BUGAKSAN_COMPLETE = "COMPLETE";

    public static final String CONTENT_CHEONGWADAE_HEL = "HEL";

    public static final String CONTENT_DEOKSOOKOONG_PLACE_TYPE = "DSK";
    public static final String CONTENT_DEOKSOOKOONG_VPS_TYPE = "VLM";

    /**
     * Keyed by node.type; a later node with the same type replaces an earlier one.
     */
    private final HashMap<String, MenuTree.Node> placeNodeMap = new HashMap<>();
    /**
     * Depth-3 place-AR nodes in tree order, duplicates kept.
     */
    private final List<MenuTree.Node> placeNodeItemList = new ArrayList<>();

    private PlaceArManager() {}

    public static PlaceArManager getInstance() {
        if(instance == null) {
            instance = new PlaceArManager();
        }
        return instance;
    }

    public MenuTree.Node getContentNode(String type, String tag) {

        for ( Map.Entry<String, MenuTree.Node> entry : placeNodeMap.entrySet()) {
            String logStr = ">> map key=" + entry.getKey();
        }

        // Exact-match key, e.g. type "BKM" and tag "DOG" give "PAR-BKM-DOG"; a missing key returns
        // null.
        String key = PLACE_AR_TYPE + "-" + type + "-" + tag;

        String logStr = ">> getContentNode key : " + key;

        if(placeNodeMap.containsKey(key)) {

            logStr = ">> getContentNode containsKey : " + key + "/" + placeNodeMap.get(key);

            return placeNodeMap.get(key);
        }
        else
        {
            logStr = ">> is no exist key : " + key;

            return null;
        }
    }

    /**
     * Scans the map's values, so the result follows HashMap order. For example, with type "BKM",
     * "PAR-BKM-DOG" splits into three parts and is kept, "PAR-BKM-MAP" is dropped, and "PAR-BKM"
     * has only two parts and is skipped.
     */
    public List<MenuTree.Node> getContentNodeList(String type){
        List<MenuTree.Node> filterList = new ArrayList<>();

        for (String key : placeNodeMap.keySet()) {
            MenuTree.Node node = placeNodeMap.get(key);

            if(node != null) {
                // node.type is non-null here because init only stores nodes with a non-null type.
                String[] typeCount = node.type.split("-");
                if (typeCount.length == 3 && typeCount[1].equals(type)) {

                    if (!typeCount[2].equals(CONTENT_BUGAKSAN_MAP) && !typeCount[2].equals(CONTENT_BUGAKSAN_SEC) && !typeCount[2].equals(CONTENT_BUGAKSAN_SEI)) {
                        filterList.add(node);
                    }
                }
            }
        }

        return filterList;
    }

    public MenuTree.Node getDownloadNode(String type) {

        // Two-part key for the per-type download node, e.g. "PAR-BKM".
        String key = PLACE_AR_TYPE + "-" + type;

        if (placeNodeMap.containsKey(key)) {
            return placeNodeMap.get(key);
        }

        return null;
    }

    public String getIntroVideoFilePath(String type){

        MenuTree.Node downloadNode = getDownloadNode(type);
        if (downloadNode == null) {
            return null;
        }

        // Null without a download node for type. Only the first Tra tagged "Intro" is used, and null is
        // returned without a product id or a local Tra.
        MenuTree.Tra tra = downloadNode.traList.stream().filter(x -> x.traTag.equals("Intro")).findFirst().orElse(null);
        if(tra != null && tra.pdInfo != null && !TextUtils.isEmpty(tra.pdInfo.id)){
            Tra traInfo = ServerClientManager.getInstance().getServerClient().getLocalTra(tra.pdInfo.id);

            if(traInfo != null) {
                return traInfo.mainTro.path;
            }
        }

        return null;
    }

    public List<MenuTree.Node> getItemNodeList(String type, String tag) {

        // Unlike getContentNodeList, this reads only the depth-3 list, must match both type and
        // tag, and keeps tree order.
        List<MenuTree.Node> filterList = new ArrayList<>();

        for(MenuTree.Node node : placeNodeItemList) {

            if(node != null) {
                String[] typeCount = node.type.split("-");
                if (typeCount.length == 3 && typeCount[1].equals(type) && typeCount[2].equals(tag)) {
                    filterList.add(node);
                }
            }
        }

        return filterList;
    }

    public void init() {

        List<MenuTree.Node> nodeList = MenuTreeManager.getInstance().getNodeList();

        for(MenuTree.Node getNode : nodeList) {

            String logStr = ">> get node id=" + getNode.id + ", type=" + getNode.type + ", depth=" + getNode.depth + "";
        }

        // Clearing first lets init be called again to rebuild from the current tree rather than
        // adding to the old entries.
        placeNodeMap.clear();
        placeNodeItemList.clear();

        for(int i = 0 ; i < nodeList.size() ; i++) {

            MenuTree.Node node = nodeList.get(i);

            // Nodes with a null type are skipped; any type beginning with "PAR" is indexed,
            // including two-part download types.
            if(node.type != null && node.type.startsWith(PLACE_AR_TYPE)) {
                String logStr = ">> add placeAR => " + node.type;
                placeNodeMap.put(node.type, node);

                // Only depth-3 nodes also go into the item list that getItemNodeList searches.
                if(node.depth == 3) {
                    placeNodeItemList.add(node);
                }
            }
        }
    }

}
