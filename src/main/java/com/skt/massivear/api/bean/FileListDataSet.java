package com.skt.massivear.api.bean;

/**
 * 업로드 파일 조회 API의 응답 중 파일 데이터 리스트 객체를 정의합니다.
 */
public class FileListDataSet {
	// 파일고유번호
    public String fileId;
    // 파일명
    public String title;
    // 파일 설명
    public String description;
    // 파일 종류
    public String fileType;
    // 파일 카테고리 구분자
    public String category;
}
