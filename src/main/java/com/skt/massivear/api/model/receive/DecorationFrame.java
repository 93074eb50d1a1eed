package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 꾸미기 간지 객체를 정의합니다.
 */
public class DecorationFrame {
    // 꾸미기 간지 목록 중 꾸미기 유형 id
    public String id;
    // 꾸미기 그룹
    public String group;
    // 꾸미기 제목
    public String title;
    // 꾸미기 카테고리 코드
    public String categoryCode;
    // 정렬 순서
    public int order;
    // 간지소재
    public List<FrameData> imageList;

    /**
     * 꾸미기 간지 데이터 객체를 정의합니다.
     */
    public class FrameData {
    	// 이미지 포맷
    	public String format;
        // 컨텐츠 다운로드 URL
        public String url;
    }
}
