package com.skt.massivear.api.bean;

import java.util.ArrayList;

/**
 * 업로드 파일 조회 API의 응답 중 파일 리스트 객체를 정의합니다.
 */
public class GetFileListApiResponseDataSet {
	/**
	 * count is stored as received and is not derived from fileList.size().
	 */
	public int pgNum;
	public int pgSize;
    public int count;
    public ArrayList<FileListDataSet> fileList;
}
