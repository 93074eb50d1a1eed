/*
 * Serializable product record that describes one product along with its downloadable TRA packages
 * and their TRO files. getTra and getTra(String) both search traList by file name, ignoring case,
 * and return the first match or null. They share the private traName field, and getTra(String) can
 * change it. Because of this, the order of calls affects which package later lookups return.
 */
package com.skt.treal.browser.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoData implements Serializable {
    public String resultCode;
    public String pdId;
    public String fileID;
    public String name;
    public String desc;
    public String categoryCode;
    public String pdTypeCode;
    public String iconUrl;

    public String ver;                  // version

    public List<TraData> traList = new ArrayList<>();

    public List<ScreenshotURL> screenshotURLList;

    public String accessTime;

    /**
     * Shared by both getTra overloads; as a non-transient field it is serialized too, so a name
     * switched by getTra(String) stays with the object.
     */
    private String traName = "android.tra";

    /**
     * Returns null when traList is null or when no entry matches traName.
     */
    public ProductInfoData.TraData getTra() {
        if (traList == null) return null;

        // 기존 플랫폼과 동일하게 android.tra를 사용하여야 한다.
        return traList.stream()
                .filter(x -> x.traFileName.equalsIgnoreCase(traName))
                .findFirst()
                .orElse(null);
    }

    public ProductInfoData.TraData getTra(String unityVersion) {
        // 2020F버전의 경우 android1001.tra를 사용하여야 한다.
        // Unity 2020F 버전 여부 확인
        if (unityVersion != null && unityVersion.startsWith("2020")) {
            // Persists: after getTra("2020.3") sets this, later getTra() calls also look for
            // android1001.tra, and a non-2020 version does not reset the name.
            traName = "android1001.tra";
        }

        if (traList == null) return null;

        return traList.stream()
                .filter(x -> x.traFileName.equalsIgnoreCase(traName))
                .findFirst()
                .orElse(null);
    }

    /**
     * One TRA package entry; troList holds the TRO files belonging to that package.
     */
    public static class TraData implements Serializable {
        public String fileSeq;
        public String traFileName;
        public String traVer;
        public String traOSCode;
        public int traFileSize;
        public String mainTRO;      // main tro file

        public List<TroData> troList = new ArrayList<>();
    }

    /**
     * One TRO file entry; BasicTro copies its id, name, version and type.
     */
    public static class TroData implements Serializable {
        public String fileSeq;
        public String troID;
        public String troFileName;
        public String troVer;
        public int troType;
        public int troFileSize;
        public String hash;
    }

    public static class ScreenshotURL implements Serializable {
        public String url;
    }
}
