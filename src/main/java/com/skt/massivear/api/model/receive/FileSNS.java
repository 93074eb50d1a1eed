package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * SNS 파일 객체를 정의합니다.
 */
public class FileSNS {
    // SNS 공유 파일 고유번호
    public String id;
    // 파일유형
    public String group;
    // 파일명
    public String title;
    // 정렬 순서
    public String order;
    // 미리보기 파일 정보
    public List<ImageList> imageList;

    /**
     * SNS 미리보기 파일 객체를 정의합니다.
     */
    public class ImageList {
    	// 이미지 포맷
        public String format;
        // 미리보기 파일 URL
        public String url;
    }
}
