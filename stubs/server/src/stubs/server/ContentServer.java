/*
 * Part of the stand-in for the app's REST server and the T-real content server
 * (com.skt.treal.browser.server.ServerApi); see StubServer. Products come from
 * data/products.json. At startup each product's TRO files are generated (a text header plus
 * seeded filler up to the listed size) and packed into one zip per Unity flavour: "android.tra"
 * (traOSCode 1000) and "android1001.tra" (traOSCode 1001), the package files the T-real library
 * downloads, size-checks against traFileSize and unzips. TRO files are also served one by one
 * (fileSeq), with their MD5 as "hash". file.do honours "Range: bytes=N-" with 206/Content-Range.
 * Content replies use {"result":{"resultCode":"200",...}}; errors resultCode "400"/"401"/"404"/"416".
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class ContentServer {
    private static final String[][] FLAVOURS = {{"1000", "android.tra"}, {"1001", "android1001.tra"}};
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    static final class Product {
        Map<String, Object> data;
        String id, fileID, ver, mainTro;
        final List<Map<String, Object>> tros = new ArrayList<>();   // troList entries (no bytes)
        final List<Map<String, Object>> tras = new ArrayList<>();   // traList entries (no troList)
        final Map<String, byte[]> files = new LinkedHashMap<>();    // fileSeq -> bytes
        final Map<String, String> traSeqs = new LinkedHashMap<>();  // fileSeq of each .tra
    }

    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    ContentServer(Path data) throws IOException {
        for (Object o : list(StubServer.readJson(data.resolve("products.json")))) {
            Product p = build(map(o));
            products.put(p.id, p);
        }
    }

    void register(Map<String, Route> routes) {
        routes.put("/api/app/products.do", new Route("GET", this::productList));
        routes.put("/api/app/product/info.do", new Route("GET", this::productInfo));
        routes.put("/api/app/product/infos.do", new Route("GET", this::productInfos));
        routes.put("/api/app/product/file.do", new Route("GET", this::file));
    }

    Map<String, Integer> downloadCounts() {
        return new LinkedHashMap<>(downloads);
    }

    private static Product build(Map<String, Object> d) throws IOException {
        Product p = new Product();
        p.data = d;
        p.id = str(d, "id", "");
        p.fileID = "F_" + p.id;
        p.ver = str(d, "ver", "1");
        int seq = FLAVOURS.length + 1;
        List<byte[]> troBytes = new ArrayList<>();
        for (Object o : list(d.get("tros"))) {
            Map<String, Object> t = map(o);
            String name = str(t, "name", "main.tro");
            byte[] head = ("TRO " + p.id + "/" + name + " v" + str(t, "ver", p.ver) + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[Math.max(head.length, ((Number) t.getOrDefault("size", 4096L)).intValue())];
            new Random((p.id + "/" + name).hashCode()).nextBytes(bytes); // incompressible, so progress is visible
            System.arraycopy(head, 0, bytes, 0, head.length);
            int size = bytes.length;
            String fileSeq = String.valueOf(seq++);
            p.files.put(fileSeq, bytes);
            troBytes.add(bytes);
            if (p.mainTro == null || Boolean.TRUE.equals(t.get("main"))) p.mainTro = name;
            p.tros.add(obj("fileSeq", fileSeq, "troID", str(t, "id", p.id + "_" + name), "troFileName", name,
                    "troVer", str(t, "ver", p.ver), "troType", t.getOrDefault("type", 1L), "troFileSize", size,
                    "hash", md5(bytes)));
        }
        for (int f = 0; f < FLAVOURS.length; f++) {
            String fileSeq = String.valueOf(f + 1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                Map<String, Object> manifest = obj("pdId", p.id, "ver", p.ver, "traOSCode", FLAVOURS[f][0],
                        "mainTRO", p.mainTro, "troList", p.tros);
                put(zip, "tra.json", Json.write(manifest).getBytes(StandardCharsets.UTF_8));
                for (int i = 0; i < p.tros.size(); i++) put(zip, (String) p.tros.get(i).get("troFileName"), troBytes.get(i));
            }
            p.files.put(fileSeq, out.toByteArray());
            p.traSeqs.put(fileSeq, FLAVOURS[f][0]);
            p.tras.add(obj("fileSeq", fileSeq, "traFileName", FLAVOURS[f][1], "traVer", p.ver, "traOSCode", FLAVOURS[f][0],
                    "traFileSize", out.size(), "mainTRO", p.mainTro));
        }
        return p;
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(946684800000L); // fixed, so the same data gives the same package bytes
        zip.putNextEntry(e);
        zip.write(bytes);
        zip.closeEntry();
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Resp error(String code, String message) {
        return Resp.json(obj("result", obj("resultCode", code, "message", message)));
    }

    /** ProductInfoData: the traList entries (each with its troList) whose traOSCode is allowed. */
    private Map<String, Object> info(Product p, String base, List<String> osCodes) {
        Map<String, Object> d = map(StubServer.prep(p.data, "EN", base));
        List<Object> tras = new ArrayList<>();
        for (Map<String, Object> t : p.tras) {
            if (osCodes != null && !osCodes.contains((String) t.get("traOSCode"))) continue;
            Map<String, Object> tra = new LinkedHashMap<>(t);
            tra.put("troList", p.tros);
            tras.add(tra);
        }
        List<Object> shots = new ArrayList<>();
        for (Object u : list(d.get("screenshots"))) shots.add(obj("url", u));
        return obj("resultCode", "200", "pdId", p.id, "fileID", p.fileID, "name", d.get("name"), "desc", d.get("desc"),
                "categoryCode", d.get("categoryCode"), "pdTypeCode", d.get("pdTypeCode"),
                "iconUrl", str(d, "icon", base + "/static/" + p.id + ".png"), "ver", p.ver,
                "traList", tras, "screenshotURLList", shots);
    }

    /** The shape of MenuTreeTraList.Info, for the app server's menutree_tra_list.do. */
    Map<String, Object> treeInfo(String id, String base) {
        Product p = products.get(id);
        if (p == null) return null;
        Map<String, Object> i = info(p, base, null);
        List<Object> tras = new ArrayList<>();
        for (Object o : list(i.get("traList"))) {
            Map<String, Object> t = new LinkedHashMap<>(map(o));
            t.put("traDownloadCount", downloads.getOrDefault(p.id, 0));
            List<Object> tros = new ArrayList<>();
            for (Object r : list(t.get("troList"))) {
                Map<String, Object> tro = new LinkedHashMap<>(map(r));
                tro.put("troDownloadCount", 0);
                tros.add(tro);
            }
            t.put("troList", tros);
            tras.add(t);
        }
        return obj("unityVer", "2019", "tmToolCode", p.data.get("tmToolCode"), "name", i.get("name"),
                "tmFormatCode", p.data.get("tmFormatCode"), "resultCode", "200", "fileID", p.fileID,
                "searchVal", i.get("name"), "iconURL", i.get("iconUrl"), "fileSize", p.files.get("1").length,
                "categoryCode", i.get("categoryCode"), "fileName", FLAVOURS[0][1],
                "readCount", String.valueOf(downloads.getOrDefault(p.id, 0)), "pdTypeCode", i.get("pdTypeCode"),
                "regDate", p.data.get("regDate"), "ver", p.ver, "traList", tras,
                "screenshotURLList", i.get("screenshotURLList"));
    }

    // ---- api/app/products.do?key&pdTypeCode&categoryCode&keyword&filterCode*&filterValue*&orderCode&firstIndex&lastIndex ----
    private Resp productList(Req r) {
        if (r.p("key") == null || r.p("key").isBlank()) return error("401", "key is required");
        String type = r.p("pdTypeCode"), category = r.p("categoryCode"), keyword = r.p("keyword");
        List<String> codes = r.all("filterCode"), values = r.all("filterValue");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Product p : products.values()) {
            Map<String, Object> d = map(StubServer.prep(p.data, "EN", r.base));
            if (type != null && !type.isEmpty() && !type.equals(d.get("pdTypeCode"))) continue;
            if (category != null && !category.isEmpty() && !category.equals(d.get("categoryCode"))) continue;
            if (keyword != null && !(str(d, "name", "") + " " + str(d, "desc", "")).toLowerCase().contains(keyword.toLowerCase())) continue;
            boolean match = true;
            for (int i = 0; i < codes.size(); i++)
                match &= i >= values.size() || values.get(i).equals(str(d, codes.get(i), null));
            if (!match) continue;
            found.add(obj("id", p.id, "name", d.get("name"), "desc", d.get("desc"),
                    "iconURL", str(d, "icon", r.base + "/static/" + p.id + ".png"),
                    "thumbnailURL", r.base + "/static/" + p.id + "_thumb.png", "evaluationGrade", d.getOrDefault("grade", 0L),
                    "downloadCount", downloads.getOrDefault(p.id, 0), "pdTypeCode", d.get("pdTypeCode"),
                    "tmFormatCode", d.get("tmFormatCode"), "regDate", d.get("regDate")));
        }
        if ("NEW".equalsIgnoreCase(r.p("orderCode"))) found.sort((a, b) -> str(b, "regDate", "").compareTo(str(a, "regDate", "")));
        if ("DOWNLOAD".equalsIgnoreCase(r.p("orderCode")))
            found.sort((a, b) -> ((Integer) b.get("downloadCount")) - (Integer) a.get("downloadCount"));
        int first = Math.max(1, parse(r.p("firstIndex"), 1)), last = Math.min(found.size(), parse(r.p("lastIndex"), 10));
        List<Object> page = first <= last ? new ArrayList<>(found.subList(first - 1, last)) : new ArrayList<>();
        return Resp.json(obj("result", obj("resultCode", "200", "productList", page)));
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- api/app/product/info.do?key&id[&traVer][&traOSCode=1000,1001] ----
    private Resp productInfo(Req r) {
        if (r.p("key") == null || r.p("key").isBlank()) return error("401", "key is required");
        Product p = products.get(String.valueOf(r.p("id")));
        if (p == null) return error("404", "no product " + r.p("id"));
        if (r.p("traVer") != null && !r.p("traVer").equals(p.ver)) return error("404", "no version " + r.p("traVer") + " of " + p.id);
        List<String> os = r.p("traOSCode") == null ? null : Arrays.asList(r.p("traOSCode").split(","));
        return Resp.json(obj("result", info(p, r.base, os)));
    }

    // ---- api/app/product/infos.do?key&ids=a&ids=b ----
    private Resp productInfos(Req r) {
        if (r.p("key") == null || r.p("key").isBlank()) return error("401", "key is required");
        List<Object> infoList = new ArrayList<>();
        for (String ids : r.all("ids")) {
            for (String id : ids.split(",")) {
                Product p = products.get(id.trim());
                if (p != null) infoList.add(obj("id", p.id, "info", info(p, r.base, null)));
            }
        }
        if (infoList.isEmpty()) return error("404", "no such products");
        return Resp.json(obj("result", obj("resultCode", "200", "infoList", infoList)));
    }

    // ---- api/app/product/file.do?key&fileID&fileSeq  (Range: bytes=N- | bytes=N-M) ----
    private Resp file(Req r) {
        if (r.p("key") == null || r.p("key").isBlank()) return error("401", "key is required");
        Product p = products.values().stream().filter(x -> x.fileID.equals(r.p("fileID"))).findFirst().orElse(null);
        byte[] bytes = p == null ? null : p.files.get(String.valueOf(r.p("fileSeq")));
        if (bytes == null) {
            Resp resp = error("404", "no file " + r.p("fileID") + "/" + r.p("fileSeq"));
            resp.status = 404;
            return resp;
        }
        int from = 0, to = bytes.length - 1, status = 200;
        String range = r.header("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            // Only one byte range is served: a header with several comma-separated ranges, or with
            // a unit other than bytes, fails this match, so the whole file goes out with 200. HTTP
            // also lets a server answer several ranges in one 206 reply of type
            // multipart/byteranges, though ignoring the Range header, as here, is also allowed.
            if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {            // suffix range: the last M bytes
                    from = Math.max(0, bytes.length - Integer.parseInt(m.group(2)));
                } else {
                    from = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
                }
                if (from >= bytes.length || from > to) {
                    Resp resp = error("416", "range not satisfiable");
                    resp.status = 416;
                    resp.headers.put("Content-Range", "bytes */" + bytes.length);
                    return resp;
                }
                status = 206;
            }
        }
        Resp resp = Resp.bytes(status, "application/octet-stream", Arrays.copyOfRange(bytes, from, to + 1));
        resp.headers.put("Accept-Ranges", "bytes");
        if (status == 206) resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        if (p.traSeqs.containsKey(r.p("fileSeq")) && to == bytes.length - 1) downloads.merge(p.id, 1, Integer::sum);
        return resp;
    }
}
