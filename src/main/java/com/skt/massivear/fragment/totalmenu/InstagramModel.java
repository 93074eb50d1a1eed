/*
 * Plain data holder whose public fields, a nested graph object of string properties and a response
 * object with a code, are turned into JSON by Gson in toJson.
 */
package com.skt.massivear.fragment.totalmenu;

import com.google.gson.Gson;

public class InstagramModel {
    public GraphObject graphObject;

    public class Response {
        public String responseCode;

        public Response() {
        }
    }

    public static class GraphObject {
        public String author_name;
        public String html;
        public String provider_name;
        public String provider_url;
        public String thumbnail_height;
        public String thumbnail_url;
        public String thumbnail_width;
        public String type;
        public String version;
        public String width;
    }

    public Response Response;

    /**
     * Gson writes fields under their declared names, so renaming a field changes the JSON keys; by
     * default it leaves out null fields.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
