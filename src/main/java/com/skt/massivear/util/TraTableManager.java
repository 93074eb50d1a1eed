/*
 * Works out how much AR data the device still has to download for a menu node. It combines the
 * server table set by init with the local product info that ServerClient reports for each TRA.
 * getTraSize looks up each TRA's server entry with getServerTra and asks ServerClient for the
 * local copy. On each answer it adds megabytes to node.updateSize: the whole server file size when
 * local info fails, or the summed sizes of the TROs picked by getUpdateTROList. A per-node counter
 * in the count map detects the last answer and triggers the callback, and init must run before
 * getTraSize or getServerTra.
 */
package com.skt.massivear.util;

import android.content.Context;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.ServerClientManager;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.MenuTreeTraList;
import com.skt.massivear.treal.ProductInfoData;
import com.skt.massivear.treal.ProductInfosData;
import com.skt.massivear.treal.TRAData;
import com.skt.massivear.treal.TROData;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.server.ServerClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * 실제 디바이스 내의 유효한 tra 정보를 조회
 */
public class TraTableManager {
    private static final String RESULT_CODE_SUCCESS = "200";

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static TraTableManager instance = null;

    /**
     * Server menu tree TRA table set by init; getServerTra reads its result infoList and assumes
     * the table is non-null.
     */
    private MenuTreeTraList serverTraTable;

    /**
     * Number of finished local-info answers per node id during getTraSize; reset to 0 for a node
     * each time getTraSize starts on it.
     */
    private final HashMap<String, Integer> count = new HashMap<>();

    private TraTableManager() {
    }

    /**
     * Joins the TRA id and a random UUID with '#', so traId "A1" gives "A1#" followed by a
     * 36-character UUID, and repeated calls for one TRA give distinct ids.
     */
    private String createUniqueTraId(MenuTree.Tra tra) {
        return tra.traId + "#" + UUID.randomUUID().toString();
    }

    /**
     * Lazily creates the manager on the first call and returns that same object on later calls.
     */
    public static TraTableManager getInstance() {
        if (instance == null) {
            instance = new TraTableManager();
        }

        return instance;
    }

    /**
     * 단말에 다운로드 되지 않은 TRO 추출
     */
    private List<TROData> getMissingTROList(TRAData serverTraData, TRAData localTraData, String pdId) {
        // Finds local TROs whose files are absent from the product's folder under
        // treal/tra/<pdId>, keeping only those whose file name the server TRA also lists. The
        // returned entries are the local TROData objects, so their sizes are the local values.
        List<TROData> missingTROList = new ArrayList<>();

        Context context = MessagingUnityPlayerActivity.getInstance();

        // getExternalFilesDir(null) is the app-specific external storage root. When the product
        // folder does not exist, an empty list is returned rather than treating every TRO as
        // missing.
        File contentDir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/treal/tra/" + pdId);
        if (!contentDir.exists()) {
            return missingTROList;
        }

        List<TROData> serverTroList = serverTraData.troList;
        List<TROData> localTroList = localTraData.troList;

        // Listed once before the loop; listFiles can return null, which the loop treats like an
        // empty folder.
        File[] devcieTros = contentDir.listFiles();
        for (int i = 0; i < localTroList.size(); i++) {
            TROData localTro = localTroList.get(i);

            // Server membership is by file name only; version differences are handled in
            // getUpdateTROList.
            boolean hasTro = serverTroList.stream()
                    .anyMatch(serverTro -> serverTro.troFileName.equals(localTro.troFileName));

            // With no files in the folder, every local TRO that the server still lists counts as
            // missing.
            if (devcieTros == null || devcieTros.length == 0) {
                if (hasTro) {
                    missingTROList.add(localTro);
                }
            } else {
                boolean isInContent = false;
                // Scans all entries without breaking, so a name match anywhere marks the TRO
                // present. Example: local a.tro and b.tro, both on the server, with a folder
                // holding only a.tro, gives [b.tro].
                for (int j = 0; j < devcieTros.length; j++) {
                    File serverTro = devcieTros[j];

                    if (serverTro.getName().equals(localTro.troFileName)) {
                        isInContent = true;
                    }
                }

                if (!isInContent && hasTro) {
                    missingTROList.add(localTro);
                }
            }
        }

        return missingTROList;
    }

    /**
     * 업데이트 대상 TRO 파일 리스트를 추출
     */
    private List<TROData> getUpdateTROList(ProductInfoData productInfoData, ProductInfoData localProductInfoData) {
        // Compares only the first TRA on each side. A server TRO is selected when a local TRO with
        // the same file name has a different troVer, or when no local TRO has its file name. Local
        // TROs missing on disk are then appended unless a TRO with that file name is already
        // selected. Returns null when either side has no TRA data.
        List<TROData> retList = null;
        // All six checks must pass before get(0) is called on either traList. Otherwise null is
        // returned, and getTraSize then adds nothing.
        if (productInfoData != null && localProductInfoData != null && productInfoData.traList != null && localProductInfoData.traList != null && productInfoData.traList.size() != 0 && localProductInfoData.traList.size() != 0) {
            TRAData serverTraData = productInfoData.traList.get(0);
            TRAData localTraData = localProductInfoData.traList.get(0);
            if (serverTraData != null && localTraData != null) {
                // The outer anyMatch runs over the local list, so an empty local troList selects
                // nothing here and also yields no missing TROs, giving an empty result. Example:
                // server a.tro with troVer 2 and c.tro with troVer 1, against local a.tro with
                // troVer 1, selects both server entries.
                List<TROData> updateTROList = serverTraData.troList
                        .stream()
                        .filter(serverTro -> localTraData.troList
                                .stream()
                                .anyMatch(localTro -> {
                                    // 단말에 다운로드 된 TRO가 존재하고 다운로드 된 TRO와 서버의 TRO의 rev가 상이한 경우
                                    return localTro.troFileName.equals(serverTro.troFileName) && !serverTro.troVer.equals(localTro.troVer)
                                            // 단말에 다운로드 되지 않은 TRO 파일이 서버의 AR Data에 포함되어 있는 경우
                                            || localTraData.troList
                                            .stream()
                                            .noneMatch(otherTro -> otherTro.troFileName.equals(serverTro.troFileName));
                                }))
                        .collect(Collectors.toList());

                // The folder path uses the local pdId. Missing entries come from the local TRO
                // list, so their troFileSize is the local value.
                List<TROData> missingTROList = getMissingTROList(serverTraData, localTraData, localProductInfoData.pdId);
                for (TROData missingTro : missingTROList) {
                    // The name check keeps a TRO that is both changed and missing on disk from
                    // being counted twice.
                    if (updateTROList.stream().noneMatch(updateTro -> updateTro.troFileName.equals(missingTro.troFileName))) {
                        updateTROList.add(missingTro);
                    }
                }

                retList = updateTROList;
            }
        }
        return retList;
    }

    /**
     * 업데이트 대상 TRO 파일 리스트를 추출
     */
    private List<com.skt.treal.browser.model.ProductInfoData.TroData> getUpdateTROList(com.skt.treal.browser.model.ProductInfoData productInfoData,
            com.skt.treal.browser.model.ProductInfoData localProductInfoData) {
        // Same selection as the other overload but on the browser model types, and without adding
        // TROs missing on disk; returns null when either side lacks a first TRA.
        if (productInfoData != null && localProductInfoData != null && productInfoData.traList != null && localProductInfoData.traList != null && productInfoData.traList.size() != 0 && localProductInfoData.traList.size() != 0) {
            com.skt.treal.browser.model.ProductInfoData.TraData serverTraData = productInfoData.traList.get(0);
            com.skt.treal.browser.model.ProductInfoData.TraData localTraData = localProductInfoData.traList.get(0);
            if (serverTraData != null && localTraData != null) {
                List<com.skt.treal.browser.model.ProductInfoData.TroData> updateTROList = serverTraData.troList
                        .stream()
                        .filter(serverTro -> localTraData.troList
                                .stream()
                                .anyMatch(localTro -> {
                                    // 단말에 다운로드 된 TRO가 존재하고 다운로드 된 TRO와 서버의 TRO의 rev가 상이한 경우
                                    return localTro.troFileName.equals(serverTro.troFileName) && !serverTro.troVer.equals(localTro.troVer)
                                            // 단말에 다운로드 되지 않은 TRO 파일이 서버의 AR Data에 포함되어 있는 경우
                                            || localTraData.troList
                                            .stream()
                                            .noneMatch(otherTro -> otherTro.troFileName.equals(serverTro.troFileName));
                                }))
                        .collect(Collectors.toList());

                return updateTROList;
            }
        }

        return null;
    }

    /**
     * Finds the server entry whose id equals pdId and turns it into this package's
     * ProductInfosData by writing it to JSON with Gson and parsing it back. Only fields whose
     * names match carry over, and the result is a separate object. Returns null when no entry
     * matches.
     */
    public com.skt.massivear.treal.ProductInfosData getServerTra(String pdId) {
        return serverTraTable.getResult().infoList.stream()
                .filter(pi -> pi.id.equals(pdId))
                .map(pi -> new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(pi), ProductInfosData.class))
                .findFirst()
                .orElse(null);
    }

    /**
     * Resets node.updateSize and, once every TRA of the node has answered, passes the node to
     * callback with updateSize in megabytes (bytes divided by 1,000,000) and each TRA's pdInfo
     * set. A null node reports null, and a node without TRAs is marked checked and reported at
     * once. The callback otherwise runs whenever getLocalTraInfo calls its listener.
     */
    public void getTraSize(MenuTree.Node node, TraTableManager.GetTraSizeCallback callback) {
        if(node == null){
            callback.onResult(null);
            return;
        }

        if(node.traList == null){
            node.isChecked = true;
            callback.onResult(node);
            return;
        }

        int len = node.traList.size();
        if (len == 0) {
            node.isChecked = true;
            callback.onResult(node);
        } else {
            String nodeId = node.id;

            // Counter and total are reset before the requests go out; the counter is later
            // compared with len to detect the last answer.
            this.count.put(nodeId, 0);
            node.updateSize = 0.0D;

            ServerClient treal = ServerClientManager.getInstance().getServerClient();

            for (int i = 0; i < len; ++i) {
                MenuTree.Tra tra = node.traList.get(i);
                String traId = tra.traId;
                // Looked up before the request and captured by the listener; null when the server
                // table has no entry for this traId.
                ProductInfosData remotePd = getServerTra(traId);

                treal.getLocalTraInfo(traId, new TraGetInfoListener() {
                    // No local info, so the whole server TRA size counts as download; a remote
                    // getFileSize of 2,500,000 bytes adds 2.5. With no server entry, nothing is
                    // added and pdInfo is left unchanged.
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (remotePd != null) {
                            node.updateSize += ((double)remotePd.info.getFileSize() / 1000000.0D);
                            tra.pdInfo = remotePd;
                        }

                        node.isChecked = true;
                        // Every answer, failed or successful, bumps the node's counter, and the
                        // callback fires when it equals len; with 2 TRAs that happens on the
                        // second answer.
                        count.put(nodeId, (Integer)count.get(nodeId) + 1);
                        if ((Integer)count.get(nodeId) == len) {
                            callback.onResult(node);
                        }

                    }

                    // Local info exists, so only TROs that changed or are missing on disk are
                    // counted. convert(local) yields this package's ProductInfoData, so the first
                    // getUpdateTROList overload runs and its items are TROData. Example: updates
                    // of 1,000,000 and 500,000 bytes add 1.5. With no server entry,
                    // getUpdateTROList receives null and returns null, so nothing is added.
                    @Override
                    public void onSuccess(com.skt.treal.browser.model.ProductInfoData local) {
                        List updateTRO = getUpdateTROList(remotePd != null ? remotePd.info : null, ServerClientManager.getInstance().convert(local));
                        if (updateTRO != null && updateTRO.size() > 0) {
                            for (int j = 0; j < updateTRO.size(); ++j) {
                                TROData data = (TROData) updateTRO.get(j);
                                node.updateSize += (double)data.troFileSize / 1000000.0D;
                            }
                        }

                        ProductInfosData localData = new ProductInfosData();
                        localData.id = local.pdId;
                        localData.info = ServerClientManager.getInstance().convert(local);
                        // pdInfo prefers the server entry and falls back to a copy built from the
                        // local info, so the TRA still gets a pdInfo when the server table lacks
                        // it.
                        if (remotePd != null) {
                            tra.pdInfo = remotePd;
                        } else {
                            tra.pdInfo = localData;
                        }

                        node.isChecked = true;
                        count.put(nodeId, (Integer)count.get(nodeId) + 1);
                        if ((Integer)count.get(nodeId) == len) {
                            callback.onResult(node);
                        }

                    }
                });
            }

        }
    }

    /**
     * Stores the server TRA table that getServerTra and getTraSize read; call this before either
     * of them.
     */
    public void init(MenuTreeTraList data) {
        this.serverTraTable = data;
    }

    /**
     * Receives the node passed to getTraSize, or null when that node was null.
     */
    public interface GetTraSizeCallback {
        void onResult(MenuTree.Node node);
    }
}
