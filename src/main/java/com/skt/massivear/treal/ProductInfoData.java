/*
 * Holds one product's response data and its TRA list, with helpers that read the first TRA's size
 * and find the Android TRA entry.
 */
package com.skt.massivear.treal;

import java.io.Serializable;
import java.util.List;

/**
 * Response 응답시 데이터 저장
 */
public class ProductInfoData implements Serializable {
    public String resultCode;

    public String pdId;
    public String ver;
    public String pdTypeCode;
    public String fileID;
    public String producerID;
    public int fileSize;

    public List<TRAData> traList;

    /**
     * Returns 0 when traList is null or empty; otherwise returns the first TRA's traFileSize and
     * also stores it in fileSize, so a first traFileSize of 2500000 returns 2500000.
     */
    public long getFileSize() {
        if(traList == null) {
            return 0;
        } else if (traList.size() == 0) {
            return 0;
        } else {
            fileSize = traList.get(0).traFileSize;
            return fileSize;
        }
    }

    /**
     * Returns the first TRA whose file name, lowercased, equals "android.tra", so "Android.TRA"
     * also matches; returns null when no entry matches or traList is null.
     */
    public TRAData getTra() {
        if(traList != null) {
            return traList.stream()
                    .filter(traData -> traData.traFileName.toLowerCase().equals("android.tra"))
                    .findFirst()
                    .orElse(null);
        } else {
            return null;
        }
    }
}
