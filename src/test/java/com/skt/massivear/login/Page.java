package com.skt.massivear.login;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the web view does for a page of the server stand-in: loads it and runs its script's requests. */
final class Page {
    private Page() {}

    static String get(String url) throws IOException {
        return send(url, null, false);
    }

    static String post(String url, String form) throws IOException {
        return send(url, form, false);
    }

    /** Posts the form and returns where the server redirects to. */
    static String redirect(String url, String form) throws IOException {
        return send(url, form, true);
    }

    /** The first group of the pattern in the page. */
    static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        if (!m.find()) throw new AssertionError("no " + regex + " in " + html);
        return m.group(1);
    }

    /** A URL the page names, resolved against the page's own. */
    static String resolve(String pageUrl, String href) throws IOException {
        return new URL(new URL(pageUrl), href).toString();
    }

    private static String send(String url, String form, boolean location) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (location) return c.getHeaderField("Location");
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }
}
