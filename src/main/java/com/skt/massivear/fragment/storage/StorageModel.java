/*
 * Gson data classes for asking the Unity side for local TRA sizes and reading its answer: a
 * request lists, per content id, the TRA ids to measure, and the result holds one size per content
 * id.
 */
package com.skt.massivear.fragment.storage;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StorageModel {

    public static class LocalTRASizeRequestData {
        public String contentKey;               // 컨텐츠 ID
        public List<String> pidList = new ArrayList<>();
    }

    public static class LocalTRASizeRequest {
        /**
         * StorageManagerFragment never sets requestCode, and Gson skips null fields by default, so
         * the field is absent from that JSON.
         */
        public String requestCode;
        public List<LocalTRASizeRequestData> dataList = new ArrayList<>();

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    public static class LocalTRASizeData {
        public String contentKey;       // 컨텐츠 ID
        /**
         * StorageManagerFragment counts only values above 0.
         */
        public double contentSize;      // 로컬 스토리지 사용량
    }

    public static class LocalTRASizeResult {
        public String resultCode;
        public List<LocalTRASizeData> dataList;

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    public class TargetTRAListResult {
        public String resultCode;
        public List<String> pidList;
    }

    public class NodeState {

        public String nodeState;
        public String parentId;

    }

}
