/*
 * Gson target for the Naver profile response: a top-level result code and message, with the user's
 * fields nested under response. Field names match the JSON keys.
 */
package com.dalnevio.sociallogin.library.naver;

public class NaverResponseJson {
    public String resultCode;
    public String message;
    public Response response;

    public class Response {
        public String id;
        public String nickname;
        public String name;
        public String email;
        public String gender;
        public String age;
        public String birthday;
        public String profile_image;
    }
}
