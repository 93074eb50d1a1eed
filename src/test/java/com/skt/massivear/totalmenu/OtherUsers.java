package com.skt.massivear.totalmenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What other app users (or the same member on another phone) do on the server stand-in, over its API. */
final class OtherUsers {
    private OtherUsers() {}

    /** Signs in a known member (accounts.csv: login type G, F or T and id token) and returns the session key. */
    static String memberSession(String loginType, String idToken) throws IOException {
        String reply = call("GET", "massivear/member/login.do?loginType=" + loginType + "&idToken=" + idToken, null);
        Matcher m = Pattern.compile("\"sessionKey\":\"(\\w+)\"").matcher(reply);
        if (!m.find()) throw new IOException(reply);
        return m.group(1);
    }

    /** Writes a battle comment as the session's member. */
    static void comment(String session, String text) throws IOException {
        call("POST", "massivear/social/battle/comments.do", "sessionKey=" + session + "&battleId=1&action=C&comments="
                + URLEncoder.encode(text, StandardCharsets.UTF_8));
    }

    /** Gives a battle item a heart as the session's user. */
    static void like(String session, String itemId) throws IOException {
        call("POST", "massivear/social/battle/click_like.do", "sessionKey=" + session + "&itemId=" + itemId + "&isLike=Y");
    }

    private static String call(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("massivear.server") + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
