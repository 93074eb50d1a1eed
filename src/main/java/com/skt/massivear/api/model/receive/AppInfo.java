package com.skt.massivear.api.model.receive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 초기 설정정보 응답 객체를 정의합니다.
 */
public class AppInfo {
    public Result result; // 결과
    public DataSet dataSet; // 데이터셋 객체

    /**
     * None of these lists has an initializer, so each stays null unless assigned; check before
     * iterating.
     */
    public class DataSet {
        public AppInfoRegion appInfo; // 앱정보 객체
        public AppUpdateInfo appUpdateInfo; // 앱업데이트 객체
        public ServerInfo serverInfo; // 애플리케이션 설정정보
        public List<Resource> resourceList; // 리소스 리스트
        public List<Webview> webviewList; // 웹뷰 리스트
        public List<AppParam> appParams; // 앱 파라미터 리스트
    }

    public class AppInfoRegion {
        // 지역
        public String region;
        // 약관 페이지
        public @SerializedName("agreement_page") String agreementPage;
    }

    public class AppParam {
        public String id; //조정할 변수의 id
        public String name; //변수명
        public String value; //변경할 값
    }

    /**
     * All fields are strings, including latestVersion; no version parsing or comparison happens in
     * this class.
     */
    public class AppUpdateInfo {
        // 업데이트 타입
        public String updateType;
        // 업데이트 메시지
        public String updateMessage;
        // 업데이트 팝업 창 취소 버튼 명
        public String updateButtonCancel;
        // 업데이트 팝업 창 업데이트 버튼 명
        public String updateButtonOK;
        // 최신 앱 버전
        public String latestVersion;
    }

    public class Resource {
        // 리소스 태그
        public String tag;
        // 리소스 url
        public String fileUrl;
        // 리소스 버전
        public String version;
    }

    public class Result {
        // Response code 값
        public String code;
        // Response message
        public String message;
    }

    public class ServerInfo {
        // 어플리케이션 프로파일
        public String profile;
        // 어플리케이션 버전 정보
        public String ver;
    }

    public class Webview {
        public String id; //웹뷰 id
        public String title; //웹뷰 제목
        public String url; //로드할 웹뷰url
    }
}
