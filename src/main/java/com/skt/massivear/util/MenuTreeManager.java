/*
 * Keeps the current menu tree as a flat list of nodes, where parent and child are linked only by
 * depth and parentId, so every tree walk is a filter over that list. getMenuTree fetches the tree
 * for the device locale on an IO thread and, on a valid response, init swaps in the new list,
 * rebuilds the hashtag map, moves TRA lists from default-load descendants up to their load-default
 * ancestors and re-initialises the place-AR index. The recursive walkers step one depth at a time
 * through getNodeList(depth + 1, id). Nodes are shared mutable objects: check state, update size
 * and purchase state are written in place. Every query needs a loaded tree, because nodeList stays
 * null until the first successful init.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.text.TextUtils;

import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.MenuTree.Node;
import com.skt.massivear.api.model.receive.MenuTreeTraList;
import com.skt.massivear.placear.PlaceArManager;
import com.skt.massivear.unity.UnityTraCheckResult;
import com.skt.massivear.util.hashTag.HashTagMap;
import com.unity3d.player.UnityPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import retrofit2.Response;

public class MenuTreeManager {

    private static String TAG = "TEST";
    /**
     * onMenuTreeResponse and onMenuTreeError each end by calling one of these two methods, and
     * both run on the main thread because of observeOn.
     */
    public interface OnGetMenuTreeCallback {
        void onSuccess();
        void onFail();
    }

    public interface OnGetMenuTreeTraListCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static MenuTreeManager instance = null;
    /**
     * Every node of the current tree, in server order; replaced by each successful init.
     */
    private List<Node> nodeList;
    /**
     * Set when a getMenuTree request starts, before its response arrives, so it records the locale
     * that was asked for even if the request fails.
     */
    public String currentLang;
    /**
     * Holds each subscription started by getMenuTree and getMenuTreeTraList.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private MenuTreeManager(){}

    /**
     * Pre-order depth-first walk: each child is added before its own descendants, so for root A
     * with children B and C, where B has child D, the output is B, D, C.
     */
    private void getAllChildNode(Node currNode, List<Node> outChildNodeList){
        if(currNode == null) return;

        int depth = currNode.depth + 1;
        List<Node> childList = this.getNodeList(depth, currNode.id);
        if(childList != null){
            for (int i = 0; i < childList.size(); i++) {
                Node childNode = childList.get(i);
                outChildNodeList.add(childNode);
                getAllChildNode(childNode, outChildNodeList);
            }
        }
    }

    /**
     * Adds all direct children first and then descends only into children whose isChildDownload
     * flag is set; with children B (flag set, child D) and C (flag clear, child E), the output is
     * B, C, D, and E is never reached.
     */
    private void getChildDownloadNode(Node currNode, List<Node> outChildNodeList){
        if(currNode == null) return;

        int depth = currNode.depth + 1;
        List<Node> childList = this.getNodeList(depth, currNode.id);
        if(childList != null){
            outChildNodeList.addAll(childList);
            for (int i = 0; i < childList.size(); i++) {
                Node childNode = childList.get(i);
                if(childNode.getIsChildDownload()){
                    getChildDownloadNode(childNode, outChildNodeList);
                }
            }
        }
    }

    /**
     * Collects the TRA lists of all descendants in pre-order; a child with a null traList adds
     * nothing but is still descended into.
     */
    private void getChildTra(Node currNode, List<MenuTree.Tra> outChildTraList){
        if(currNode == null) return;

        int depth = currNode.depth + 1;
        List<Node> childList = this.getNodeList(depth, currNode.id);
        if(childList != null){
            for (int i = 0; i < childList.size(); i++) {
                Node childNode = childList.get(i);
                List<MenuTree.Tra> traList = childNode.traList;
                if(traList != null ){
                    outChildTraList.addAll(traList);
                }
                getChildTra(childNode, outChildTraList);
            }
        }
    }

    /**
     * Follows only children flagged load-default or default, and stops at any child with neither
     * flag; if several siblings qualify, each branch is walked in turn, so the output is in
     * pre-order.
     */
    private void getDefaultLoadNode(Node currNode, List<Node> outChildNodeList){
        if(currNode == null) return;

        int depth = currNode.depth + 1;
        List<Node> childList = this.getNodeList(depth, currNode.id);
        if(childList != null){
            for (int i = 0; i < childList.size(); i++) {
                Node childNode = childList.get(i);
                if(childNode.getIsLoadDefault() || childNode.getIsDefault()){
                    outChildNodeList.add(childNode);
                    getDefaultLoadNode(childNode, outChildNodeList);
                }
            }
        }
    }

    public static MenuTreeManager getInstance(){
        if(instance == null){
            instance = new MenuTreeManager();
        }
        return instance;
    }

    /**
     * Clearing the old list and the hashtag map first keeps entries from the previous tree out of
     * lookups made on the new one.
     */
    private void init(List<Node> nodeList){
        if(this.nodeList != null) {
            this.nodeList.clear();
            HashTagMap.getInstance().clearHashMap();
        }

        this.nodeList = nodeList;

        for (Node node : nodeList){
            if(node.id != null && node.hashtagArray != null) {
                HashTagMap.getInstance().putHashTag(node.id, node.hashtagArray);
            }

            // The end of the default chain is merged into the node; the node is skipped when no
            // child qualified (the chain returns the node itself) or when the node sits at depth 3
            // or 4.
            if(node.getIsLoadDefault()){
                Node defaultNode = getDefaultLoadNode(node);
                if(node.id.equals(defaultNode.id) || node.depth == 3 || node.depth == 4){
                    continue;
                }else {
                    // Only a non-empty TRA list is merged, and type, camMode and arMode are copied
                    // only when the node's own type is empty, so a node that already has a type
                    // keeps its own modes.
                    if(defaultNode.traList != null && defaultNode.traList.size() > 0){
                        node.traList.addAll(defaultNode.traList);
                        if(TextUtils.isEmpty(node.type)){
                            node.type = defaultNode.type;
                            node.camMode = defaultNode.camMode;
                            node.arMode = defaultNode.arMode;
                        }
                    }
                    // This back link is set whenever a distinct default node was found, even when
                    // it had no TRAs to merge.
                    defaultNode.defaultParentNode = node;
                }
            }
        }
        // The place-AR index follows each new tree.
        PlaceArManager.getInstance().init();
    }

    /**
     * Returns a new list on each call, empty for a null node or a leaf.
     */
    public List<Node> getAllChildNodeList(Node currNode){
        List<Node> outChildNodeList = new ArrayList<>();
        getAllChildNode(currNode, outChildNodeList);

        return outChildNodeList;
    }

    public List<Node> getChildDownloadNodeList(Node currNode){
        List<Node> outChildNodeList = new ArrayList<>();
        getChildDownloadNode(currNode, outChildNodeList);

        return outChildNodeList;
    }

    public List<MenuTree.Tra> getChildTraList(Node currNode){
        List<MenuTree.Tra> outChildTraList = new ArrayList<>();
        getChildTra(currNode, outChildTraList);

        return outChildTraList;
    }

    /**
     * Returns the last element of the default-load list: for A (load-default) with default chain
     * B, C the list is [B, C] and C is returned; with a second qualifying sibling X after B the
     * list is [B, C, X] and X is returned. A node that is not load-default, or whose chain is
     * empty, is returned as is.
     */
    public Node getDefaultLoadNode(Node currNode){
        if(currNode.getIsLoadDefault() == false){
            return currNode;
        }

        List<Node> outChildNodeList = getDefaultLoadNodeList(currNode);

        if(outChildNodeList.size() > 0){
            return outChildNodeList.get(outChildNodeList.size()-1);
        }else{
            return currNode;
        }
    }

    public List<Node> getDefaultLoadNodeList(Node currNode){
        List<Node> outChildNodeList = new ArrayList<>();
        getDefaultLoadNode(currNode, outChildNodeList);

        return outChildNodeList;
    }

    /**
     * The request carries the locale, the fixed flag "N" and the stored session key; the network
     * call runs on the IO scheduler and the result is observed on the main thread.
     */
    public void getMenuTree(Context context, OnGetMenuTreeCallback onGetMenuTreeCallback){
        currentLang = LocaleUtils.getLocale(context);
        disposables.add(
                ServerApiClient.getInstance(context).getApiInterface()
                        .getMenuTree(LocaleUtils.getLocale(context),"N",PreferenceManager.getSessionKey())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new MenuTreeManagerMenuTreeResponseConsumer(this, onGetMenuTreeCallback),
                                new MenuTreeManagerMenuTreeErrorConsumer(onGetMenuTreeCallback),
                                MenuTreeManagerMenuTreeAction.INSTANCE));
    }

    /**
     * Success needs a body, result code "IFH_0000" and a non-empty node list; in every other case
     * onFail is called and the previous tree stays in place. init runs before onSuccess, so the
     * callback already sees the new tree.
     */
    void onMenuTreeResponse(OnGetMenuTreeCallback onGetMenuTreeCallback, Response<MenuTree> item) {
        if(item.body() != null){
            if(item.body().getResult().getCode().equals("IFH_0000")){
                List<Node> nodeList = item.body().getDataSet().getNodeList();
                if(nodeList.isEmpty()){
                    onGetMenuTreeCallback.onFail();
                }else {
                    init(nodeList);
                    onGetMenuTreeCallback.onSuccess();
                }
            }else {
                onGetMenuTreeCallback.onFail();
            }
        }else {
            onGetMenuTreeCallback.onFail();
        }
    }

    /**
     * Timeouts and every other error end the same way, in onFail, and the stack trace is printed
     * afterwards.
     */
    static void onMenuTreeError(OnGetMenuTreeCallback onGetMenuTreeCallback, Throwable error) {
        if (error instanceof SocketTimeoutException) {
            onGetMenuTreeCallback.onFail();
        }else {
            onGetMenuTreeCallback.onFail();
        }
        error.printStackTrace();
    }

    static void onMenuTreeComplete() {
    }

    /**
     * On result code "200" the body becomes TraTableManager's server table and is passed as JSON to
     * Unity's "JumpARManager.GetTraNodeTree" before onSuccess. This manager's own tree is left
     * unchanged.
     */
    public void getMenuTreeTraList(Context context, OnGetMenuTreeTraListCallback onGetMenuTreeTraListCallback){
        // Unlike getMenuTree, this request sends no locale or session key.
        disposables.add(
                ServerApiClient.getInstance(context).getApiInterface()
                        .getMenuTreeTraList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new MenuTreeManagerTraListResponseConsumer(onGetMenuTreeTraListCallback),
                                new MenuTreeManagerTraListErrorConsumer(onGetMenuTreeTraListCallback),
                                MenuTreeManagerTraListAction.INSTANCE));
    }

    /**
     * Success is judged by resultCode "200", not the "IFH_0000" code used for the tree; a missing
     * body or any other code leaves TraTableManager and Unity untouched.
     */
    static void onMenuTreeTraListResponse(OnGetMenuTreeTraListCallback onGetMenuTreeTraListCallback, Response<MenuTreeTraList> item) {
        if(item.body() != null){
            if(item.body().getResult().resultCode.equals("200")){
                TraTableManager.getInstance().init(item.body());
                UnityPlayer.UnitySendMessage("JumpARManager", "GetTraNodeTree", item.body().toJson());
                onGetMenuTreeTraListCallback.onSuccess();
            }else {
                onGetMenuTreeTraListCallback.onFail();
            }
        }else {
            onGetMenuTreeTraListCallback.onFail();
        }
    }

    static void onMenuTreeTraListError(OnGetMenuTreeTraListCallback onGetMenuTreeTraListCallback, Throwable error) {
        if (error instanceof SocketTimeoutException) {
            onGetMenuTreeTraListCallback.onFail();
        }else {
            onGetMenuTreeTraListCallback.onFail();
        }
        error.printStackTrace();
    }

    static void onMenuTreeTraListComplete() {
    }

    /**
     * Linear scan returning the first node whose id equals nodeId, or null when none matches.
     */
    public Node getNode(String nodeId){
        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerNodePredicate(nodeId))
                .findFirst().orElse(null);
    }

    static boolean matchNode(String nodeId, Node node) {
        return node.id.equals(nodeId);
    }

    public List<Node> getNodeList() {
        return this.nodeList;
    }

    /**
     * All nodes at the given depth, in list order, across every parent.
     */
    public List<Node> getNodeList(int depth){
        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerNodeListIndexPredicate(depth))
                .collect(Collectors.toList());
    }

    static boolean matchNodeListIndex(int depth, Node node) {
        return node.depth == depth;
    }

    /**
     * Direct children of parentId; the recursive walkers rely on this, so getNodeList(2, "A")
     * returns the depth-2 nodes whose parentId is "A".
     */
    public List<Node> getNodeList(int depth, String parentId){
        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerNodeListPredicate(depth, parentId))
                .collect(Collectors.toList());
    }

    static boolean matchNodeList(int depth, String parentId, Node node) {
        return node.depth == depth && node.parentId.equals(parentId);
    }

    /**
     * Depth 1 and below are treated as top level and return null; otherwise the parent is the node
     * one depth up whose id equals this node's parentId, or null if no such node exists.
     */
    public Node getParentNode(Node currNode){
        if(currNode == null){
            return null;
        }

        if(currNode.depth <= 1){
            return null;
        }

        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerParentNodePredicate(currNode))
                .filter((Predicate<Node>) new MenuTreeManagerParentNodeSecondCasePredicate(currNode))
                .findFirst().orElse(null);
    }

    static boolean isParentNodeFirstCase(Node currNode, Node node) {
        return node.depth == currNode.depth - 1;
    }

    static boolean isParentNodeSecondCase(Node currNode, Node node) {
        return node.id.equals(currNode.parentId);
    }

    /**
     * Same rule as the Node overload, after resolving the id; an unknown id gives null.
     */
    public Node getParentNode(String nodeId){
        Node currNode = getNode(nodeId);
        if(currNode == null){
            return null;
        }

        if(currNode.depth <= 1){
            return null;
        }

        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerParentNodeThirdCasePredicate(currNode))
                .filter((Predicate<Node>) new MenuTreeManagerParentNodeFourthCasePredicate(currNode))
                .findFirst().orElse(null);
    }

    static boolean isParentNodeThirdCase(Node currNode, Node node) {
        return node.depth == currNode.depth - 1;
    }

    static boolean isParentNodeFourthCase(Node currNode, Node node) {
        return node.id.equals(currNode.parentId);
    }

    /**
     * Nodes at the depth that updateCheckedNode has not yet marked checked, or that
     * markAsUnChecked has reset.
     */
    public List<Node> getUncheckedNodeList(int depth){
        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerUncheckedIndexPredicate(depth))
                .filter((Predicate<Node>) MenuTreeManagerUncheckedNodePredicate.INSTANCE)
                .collect(Collectors.toList());
    }

    static boolean matchUncheckedNodeIndex(int depth, Node node) {
        return node.depth == depth;
    }

    static boolean isUncheckedNode(Node node) {
        return node.isChecked == false;
    }

    /**
     * Unchecked direct children of parentId, using the same depth and parent rule as
     * getNodeList(depth, parentId).
     */
    public List<Node> getUncheckedNodeList(int depth, String parentId){
        return this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerUncheckedPredicate(depth, parentId))
                .collect(Collectors.toList());
    }

    static boolean matchUncheckedNode(int depth, String parentId, Node node) {
        return node.depth == depth && node.parentId.equals(parentId) && node.isChecked == false;
    }

    /** Asks Unity for the TRA sizes of the depth's (the parent's) unchecked nodes, then runs the callback. */
    public void checkNodeTraSize(int depth, Runnable callback) { checkNodeTraSize(getUncheckedNodeList(depth), depth, callback); }
    /**
     * Same as the depth-only overload, limited to the unchecked children of parentId.
     */
    public void checkNodeTraSize(int depth, String parentId, Runnable callback) { checkNodeTraSize(getUncheckedNodeList(depth, parentId), depth, callback); }
    /**
     * With nothing unchecked the callback runs at once on the caller's thread; otherwise it runs
     * when the Unity activity reports back, and the reported value is ignored.
     */
    private void checkNodeTraSize(List<Node> nodes, int depth, Runnable callback) {
        if (nodes.isEmpty()) callback.run();
        else com.google.firebase.MessagingUnityPlayerActivity.getInstance().ContentTRASizeCheck(nodes, depth, s -> callback.run());
    }

    /**
     * Matches by id rather than by reference and resets only the first match, so that node is
     * returned by getUncheckedNodeList again and its size is asked for on the next check.
     */
    public void markAsUnChecked(Node node){
        this.nodeList.stream()
                .filter(new MenuTreeManagerMarkUncheckedPredicate(node))
                .findFirst()
                .ifPresent(MenuTreeManagerMarkUncheckedConsumer.INSTANCE);
    }

    static boolean matchMarkUnchecked(Node node, Node n) {
        return n.id.equals(node.id);
    }

    static void onMarkUnchecked(Node i) {
        i.isChecked = false;
    }

    /**
     * Sets nodeState to "E" on the first node with the id and returns it, or returns null and
     * changes nothing when the id is absent.
     */
    public Node setNodePurchased(String nodeId){
        Node node = this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerPurchasedPredicate(nodeId))
                .findFirst().orElse(null);
        if(node != null) {
            node.nodeState = "E";
        }
        return node;
    }

    static boolean matchNodePurchased(String nodeId, Node n) {
        return n.id.equals(nodeId);
    }

    /**
     * Resets updateSize to 0 on the first node with the id and returns it, or null when absent.
     */
    public Node setNodeUpdateSize(String nodeId){
        Node node =  this.nodeList.stream()
                .filter((Predicate<Node>) new MenuTreeManagerUpdateSizePredicate(nodeId))
                .findFirst().orElse(null);
        if(node != null) {
            node.updateSize = 0;
        }
        return node;
    }

    static boolean matchNodeUpdateSize(String nodeId, Node n) {
        return n.id.equals(nodeId);
    }

    /**
     * For each result, the first node with a matching id takes its updateSize and is marked
     * checked; results with no matching node are ignored, and the cost is results times nodes.
     */
    public void updateCheckedNode(List<UnityTraCheckResult.CheckedNodeInfo> checkedNodeList){
        for(UnityTraCheckResult.CheckedNodeInfo checkedNode: checkedNodeList) {
            for(Node node: nodeList){
                if(node.id.equals(checkedNode.nodeId)){
                    node.updateSize = checkedNode.updateSize;
                    node.isChecked = true;
                    break;
                }
            }
        }
    }
}
