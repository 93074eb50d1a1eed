package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 파일 그룹 카테고리 객체를 정의합니다.
 */
public class FileCategory {
    // 카테고리 코드
    public String categoryCode;
    // 카테고리 명
    public String categoryName;
    // 카테고리 순서
    public String categoryOrder;
    // 파일 목록
    public List<FileSNS> fileList;
}
