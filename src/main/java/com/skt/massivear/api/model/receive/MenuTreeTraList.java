/*
 * Models the TRA list response as plain public fields: a Result with a code and a list of InfoList
 * entries, each pairing an id with an Info record. Info holds the content's metadata plus TraInfo
 * entries. Each TraInfo lists its TroInfo files with their sizes, versions and hash. toJson writes
 * the whole tree back to JSON through Gson.
 */
package com.skt.massivear.api.model.receive;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 메뉴 정보
 */
public class MenuTreeTraList {


    private Result result;

    public MenuTreeTraList(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Result Object
     */
    public class Result {
        public String resultCode;
        /**
         * Nothing here initializes this list, so it is null when it is never assigned.
         */
        public List<InfoList> infoList;
    }

    public class InfoList implements Serializable {
        public Info info;
        public String id;
    }

    public class Info implements Serializable {
        public String unityVer;
        public String tmToolCode;
        public String name;
        public String tmFormatCode;
        public String resultCode;
        public String fileID;
        public String searchVal;
        public String iconURL;
        /**
         * fileSize, traFileSize and troFileSize are longs, while readCount stays a String and the
         * two download counts are ints.
         */
        public long fileSize;
        public String categoryCode;
        public String fileName;
        public String readCount;
        public String pdTypeCode;
        public String regDate;
        public String ver;
        public List<TraInfo> traList;
        public List<ScreenshotUrl> screenshotURLList;
    }

    public class ScreenshotUrl implements Serializable{
        public String url;
    }


    public class TraInfo implements Serializable{
        public String traVer;
        public String traDeviceCode;
        public String traSDKCode;
        public String traStereoCode;
        public String traOSCode;
        public String traOSVer;
        public String traVRCode;
        public int traDownloadCount;
        public String fileSeq;
        public long traFileSize;
        public String traFileName;
        public String mainTRO;
        public List<TroInfo> troList;
    }

    public class TroInfo implements Serializable{
        public String troVer;
        public String troType;
        public int troDownloadCount;
        public String troFileName;
        public String fileSeq;
        public long troFileSize;
        public String troID;
        public String hash;
    }

    /**
     * Gson walks the nested lists and by default leaves null fields out of the output.
     */
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
