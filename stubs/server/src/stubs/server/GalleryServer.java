/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the open
 * gallery: main_layout.do for serviceId "2", social/ugc/list.do, detail_list.do, click_like.do,
 * delete.do, update.do, accept_report.do, upload.do (multipart), common/code_list.do, and the
 * posts' files under /gallery/<fileId>.<ext> (the uploaded bytes, else a plain placeholder image).
 *
 * Data: gallery_posts.json (seed posts), gallery_layout.json (the main page's blocks; a curation
 * lists the posts carrying its tag), gallery_codes.json (code lists per codeGroup).
 * State kept here: posts (uploads with their bytes), likes (who liked what), edits, deletes, reports.
 * Lists are newest first; paging continues after pgLastFileId. "Mine" is the session's member.
 * Error codes: IFH_7001 bad parameter or unknown file, IFH_8001 unknown session, IFH_8010 member
 * login needed, IFH_8011 not the poster's own post, IFH_8012 reporting one's own post.
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static stubs.server.AppServer.BAD_PARAM;
import static stubs.server.AppServer.fail;
import static stubs.server.AppServer.ok;
import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class GalleryServer implements StubServer.Area {
    static final String NOT_MEMBER = "IFH_8010", NOT_OWNER = "IFH_8011", OWN_POST = "IFH_8012";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern TAG = Pattern.compile("#(\\w+)", Pattern.UNICODE_CHARACTER_CLASS);
    static volatile GalleryServer current;

    private final AppServer app;
    private final Map<String, Object> layout, codes;
    final ConcurrentSkipListMap<Integer, Post> posts = new ConcurrentSkipListMap<>(); // fileId -> post, oldest first
    final List<String> reports = Collections.synchronizedList(new ArrayList<>()); // "fileId:reason:desc:owner"

    static final class Post {
        int id;
        String owner, user, desc, fileType = ".jpg", objectId, themeId, isVColorRing = "N", created, contentType;
        List<String> tags = new ArrayList<>();
        int baseLikes;
        final Set<String> likedBy = ConcurrentHashMap.newKeySet(); // session owners
        byte[] bytes; // uploaded file
        int width = 720, height = 1280;
    }

    GalleryServer(AppServer app, Path data) throws IOException {
        this.app = app;
        layout = map(StubServer.readJson(data.resolve("gallery_layout.json")));
        codes = map(StubServer.readJson(data.resolve("gallery_codes.json")));
        Map<String, Object> seed = map(StubServer.readJson(data.resolve("gallery_posts.json")));
        Map<String, Object> filler = map(seed.get("filler"));
        List<Object> cycle = list(filler.get("cycle"));
        long fillerCount = filler.get("count") instanceof Number ? ((Number) filler.get("count")).longValue() : 0;
        LocalDateTime start = LocalDateTime.now().minusDays(30);
        for (int n = 1; n <= fillerCount; n++) addSeed(map(cycle.get((n - 1) % cycle.size())), n, start.plusMinutes(n));
        for (Object o : list(seed.get("posts"))) addSeed(map(o), posts.size() + 1, LocalDateTime.now().minusHours(2).plusMinutes(posts.size()));
        current = this;
    }

    private void addSeed(Map<String, Object> t, int n, LocalDateTime created) {
        Post p = new Post();
        p.id = posts.size() + 1;
        p.owner = t.containsKey("owner") ? "member:" + t.get("owner") : null;
        p.user = str(t, "user", null);
        p.desc = str(t, "desc", "").replace("{n}", String.valueOf(n));
        p.tags = tags(p.desc);
        p.fileType = str(t, "fileType", ".jpg");
        p.objectId = str(t, "objectId", null);
        p.isVColorRing = str(t, "isVColorRing", "N");
        p.baseLikes = ((Number) t.getOrDefault("likes", 0L)).intValue();
        for (Object k : list(t.get("likedBy"))) p.likedBy.add("member:" + k);
        p.created = created.format(TIME);
        posts.put(p.id, p);
    }

    private static List<String> tags(String desc) {
        List<String> out = new ArrayList<>();
        Matcher m = TAG.matcher(desc == null ? "" : desc);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    @Override
    public void register(Map<String, Route> routes) {
        app.mainLayouts.put("2", this::mainLayout);
        routes.put("/social/ugc/list.do", new Route("GET", this::ugcList));
        routes.put("/social/ugc/detail_list.do", new Route("GET", this::detailList));
        routes.put("/social/ugc/click_like.do", new Route("POST", this::clickLike));
        routes.put("/social/ugc/delete.do", new Route("POST", this::delete));
        routes.put("/social/ugc/update.do", new Route("POST", this::update));
        routes.put("/social/ugc/accept_report.do", new Route("POST", this::report));
        routes.put("/social/ugc/upload.do", new Route("POST", this::upload));
        routes.put("/common/code_list.do", new Route("GET", this::codeList));
        routes.put("/gallery", new Route("GET", this::file));
    }

    // ---- lists ----

    /** Every curation of the layout (rows and banners), by id. */
    private Map<String, Object> curation(String id) {
        for (Object b : list(layout.get("blocks"))) {
            Map<String, Object> block = map(b);
            if (id.equals(block.get("curationId"))) return block;
            for (Object c : list(block.get("curationList")))
                if (id.equals(map(c).get("curationId"))) return map(c);
        }
        return null;
    }

    /** The posts of one list, newest first; null for an unknown list. */
    private List<Post> posts(String type, String typeKey, String owner) {
        List<Post> all = new ArrayList<>(posts.values());
        Collections.reverse(all);
        switch (String.valueOf(type)) {
            case "R":
                return all;
            case "C": {
                Map<String, Object> c = typeKey == null ? null : curation(typeKey);
                if (c == null) return null;
                String tag = str(c, "tag", "");
                return all.stream().filter(p -> p.tags.contains(tag)).collect(Collectors.toList());
            }
            case "H":
                return typeKey == null ? null : all.stream().filter(p -> p.tags.contains(typeKey)).collect(Collectors.toList());
            case "P":
                return all.stream().filter(p -> owner != null && owner.equals(p.owner)).collect(Collectors.toList());
            case "L":
                return all.stream().filter(p -> p.likedBy.contains(owner)).collect(Collectors.toList());
            default:
                return null;
        }
    }

    /** The page after lastId (from the start when it is null or gone), at most size posts. */
    private static List<Post> page(List<Post> list, String lastId, int size) {
        int from = 0;
        for (int i = 0; lastId != null && i < list.size(); i++)
            if (String.valueOf(list.get(i).id).equals(lastId)) from = i + 1;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- /social/ugc/list.do?sessionKey&serviceId&type&typeKey&option&pgSize&pgNum&pgLastFileId&sorting ----
    private Resp ugcList(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        List<Post> list = posts(r.p("type"), r.p("typeKey"), app.owner(r));
        if (list == null) return fail(BAD_PARAM, "unknown list type '" + r.p("type") + "' / typeKey '" + r.p("typeKey") + "'");
        int size = Math.max(1, num(r.p("pgSize"), 50));
        List<Object> files = new ArrayList<>();
        for (Post p : page(list, r.p("pgLastFileId"), size))
            files.add(obj("fileId", String.valueOf(p.id), "order", String.valueOf(list.indexOf(p) + 1)));
        return ok(obj("pgSize", size, "pgNum", num(r.p("pgNum"), 0), "count", String.valueOf(list.size()), "fileList", files));
    }

    // ---- /social/ugc/detail_list.do?sessionKey&fileIds|hashId ----
    private Resp detailList(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String owner = app.owner(r), hashId = r.p("hashId"), ids = r.p("fileIds");
        List<Object> out = new ArrayList<>();
        if (hashId != null && !hashId.isEmpty()) {
            for (Post p : posts.values()) if (hash(p).equals(hashId)) out.add(detail(p, owner, r.base));
        } else if (ids != null) {
            for (String id : ids.split(",")) {
                Post p = posts.get(num(id, -1));
                if (p != null) out.add(detail(p, owner, r.base));
            }
        } else {
            return fail(BAD_PARAM, "fileIds or hashId is required");
        }
        return ok(obj("fileList", out));
    }

    /** The short link's 5-character id (the app opens "<web host>/<hash>" as this post's detail). */
    private static String hash(Post p) {
        return "u" + String.format("%4s", Integer.toString(p.id, 36)).replace(' ', '0');
    }

    private Map<String, Object> detail(Post p, String owner, String base) {
        String url = base + "/massivear/gallery/" + p.id + p.fileType;
        AppServer.Member m = app.member(p.owner);
        List<Object> tagList = new ArrayList<>();
        for (String t : p.tags) tagList.add(obj("hashtag", t));
        return obj("fileId", String.valueOf(p.id), "fileUrl", url,
                "fileWidth", String.valueOf(p.width), "fileHeight", String.valueOf(p.height), "gifUrl", null,
                "thumbnailUrl", base + "/massivear/gallery/" + p.id + "_thumb.png",
                "thumbnailWidth", "240", "thumbnailHeight", String.valueOf(240 * p.height / Math.max(1, p.width)),
                "cDatetime", p.created, "status", "0001",
                "isMyLike", p.likedBy.contains(owner) ? "Y" : "N", "likeCount", String.valueOf(p.baseLikes + p.likedBy.size()),
                "title", "", "desc", p.desc, "category", "9000", "fileType", p.fileType, "hashtagList", tagList,
                "userInfo", m != null ? m.userName : p.user, "objectId", p.objectId, "themeId", p.themeId, "placeInfo", null,
                "isMyUGC", owner != null && owner.equals(p.owner) ? "Y" : "N",
                "shortUrl", "https://web-link.example/" + hash(p), "isVColorRing", p.isVColorRing, "vColorRingId", null);
    }

    // ---- /layout/main_layout.do?sessionKey&serviceId=2&lang ----
    private Resp mainLayout(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String lang = r.p("lang") == null || r.p("lang").isEmpty() ? "EN" : r.p("lang").toUpperCase();
        List<Object> blocks = new ArrayList<>();
        int order = 0;
        for (Object o : list(StubServer.prep(layout.get("blocks"), lang, r.base))) {
            Map<String, Object> b = map(o);
            b.put("order", String.valueOf(++order));
            if ("UGC_SET".equals(b.get("blockType"))) {
                List<Post> list = posts("C", str(b, "curationId", ""), app.owner(r));
                int rowSize = ((Number) b.getOrDefault("rowSize", 10L)).intValue();
                List<Object> files = new ArrayList<>();
                for (Post p : list.subList(0, Math.min(rowSize, list.size())))
                    files.add(obj("fileId", String.valueOf(p.id), "order", String.valueOf(files.size() + 1), "fileType", p.fileType));
                b.put("count", list.size());
                b.put("fileList", files);
            }
            blocks.add(b);
        }
        return ok(obj("blocksList", blocks));
    }

    // ---- POST /social/ugc/click_like.do  sessionKey, fileId, isLike (Y|N) ----
    private Resp clickLike(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        Post p = posts.get(num(r.p("fileId"), -1));
        if (p == null) return fail(BAD_PARAM, "no such file " + r.p("fileId"));
        if ("Y".equals(r.p("isLike"))) p.likedBy.add(app.owner(r));
        else if ("N".equals(r.p("isLike"))) p.likedBy.remove(app.owner(r));
        else return fail(BAD_PARAM, "isLike must be Y or N");
        return ok(obj("likeCount", String.valueOf(p.baseLikes + p.likedBy.size())));
    }

    /** The member's own post named by fileId, else the error reply in resp[0]. */
    private Post own(Req r, Resp[] resp) {
        resp[0] = app.checkSession(r);
        if (resp[0] != null) return null;
        Post p = posts.get(num(r.p("fileId"), -1));
        if (p == null) resp[0] = fail(BAD_PARAM, "no such file " + r.p("fileId"));
        else if (app.member(app.owner(r)) == null) resp[0] = fail(NOT_MEMBER, "member login required");
        else if (!app.owner(r).equals(p.owner)) resp[0] = fail(NOT_OWNER, "not your post");
        return resp[0] == null ? p : null;
    }

    // ---- POST /social/ugc/delete.do  sessionKey, fileId ----
    private Resp delete(Req r) {
        Resp[] bad = new Resp[1];
        Post p = own(r, bad);
        if (p == null) return bad[0];
        posts.remove(p.id);
        return ok(obj());
    }

    // ---- POST /social/ugc/update.do  sessionKey, fileId, desc, hashtags (a,b), isVColorRing ----
    private Resp update(Req r) {
        Resp[] bad = new Resp[1];
        Post p = own(r, bad);
        if (p == null) return bad[0];
        p.desc = r.p("desc") == null ? "" : r.p("desc");
        p.tags = r.p("hashtags") == null || r.p("hashtags").isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(r.p("hashtags").split(",")));
        if (r.p("isVColorRing") != null) p.isVColorRing = r.p("isVColorRing");
        return ok(obj());
    }

    // ---- POST /social/ugc/accept_report.do  sessionKey, fileId, reasonCode, desc ----
    private Resp report(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String owner = app.owner(r), reason = r.p("reasonCode");
        Post p = posts.get(num(r.p("fileId"), -1));
        if (p == null) return fail(BAD_PARAM, "no such file " + r.p("fileId"));
        if (app.member(owner) == null) return fail(NOT_MEMBER, "member login required");
        if (owner.equals(p.owner)) return fail(OWN_POST, "one's own post cannot be reported");
        boolean known = list(codes.get("Z.REPORT.REASON")).stream().anyMatch(c -> String.valueOf(map(c).get("code")).equals(reason));
        if (!known) return fail(BAD_PARAM, "unknown reasonCode '" + reason + "'");
        reports.add(p.id + ":" + reason + ":" + (r.p("desc") == null ? "" : r.p("desc")) + ":" + owner);
        return ok(obj());
    }

    // ---- POST /social/ugc/upload.do  multipart: sessionKey, serviceId, file, fileType, category, desc, objectId, themeId, hashtags, isVColorRing ----
    private Resp upload(Req r) throws IOException {
        Map<String, Part> parts = multipart(r);
        for (Map.Entry<String, Part> e : parts.entrySet())
            if (e.getValue().fileName == null) r.params.put(e.getKey(), List.of(new String(e.getValue().bytes, StandardCharsets.UTF_8)));
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        if (app.member(app.owner(r)) == null) return fail(NOT_MEMBER, "member login required");
        Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) return fail(BAD_PARAM, "file is required");
        Post p = new Post();
        p.owner = app.owner(r);
        p.desc = r.p("desc") == null ? "" : r.p("desc");
        p.tags = r.p("hashtags") == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(r.p("hashtags").split(",")));
        p.fileType = r.p("fileType") != null ? r.p("fileType") : ".jpg";
        p.objectId = r.p("objectId");
        p.themeId = r.p("themeId");
        p.isVColorRing = "Y".equals(r.p("isVColorRing")) ? "Y" : "N";
        p.bytes = file.bytes;
        p.contentType = file.contentType;
        BufferedImage img = p.fileType.equals(".mp4") ? null : ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (img != null) {
            p.width = img.getWidth();
            p.height = img.getHeight();
        }
        p.created = LocalDateTime.now().format(TIME);
        synchronized (posts) {
            p.id = posts.isEmpty() ? 1 : posts.lastKey() + 1;
            posts.put(p.id, p);
        }
        return ok(obj("fileId", String.valueOf(p.id), "openDatetime", p.created, "closeDatetime", "", "isOperator", "N", "nextOpendate", ""));
    }

    static final class Part {
        String fileName, contentType;
        byte[] bytes;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(Req r) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0 || r.body == null) return parts;
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // without the CRLF before the delimiter
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (file.find()) part.fileName = file.group(1);
            if (ctype.find()) part.contentType = ctype.group(1);
            if (name.find()) parts.put(name.group(1), part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- /common/code_list.do?codeGroup&lang ----
    private Resp codeList(Req r) {
        String group = String.valueOf(r.p("codeGroup"));
        if (!codes.containsKey(group)) return fail(BAD_PARAM, "unknown codeGroup '" + group + "'");
        String lang = r.p("lang") == null || r.p("lang").isEmpty() ? "EN" : r.p("lang").toUpperCase();
        return ok(obj("codeList", StubServer.prep(codes.get(group), lang, r.base)));
    }

    // ---- GET /gallery/<fileId>.<ext> | /gallery/<fileId>_thumb.png : the uploaded bytes, else a placeholder ----
    private Resp file(Req r) throws IOException {
        Matcher m = Pattern.compile("/gallery/(\\d+)(_thumb)?\\.(\\w+)").matcher(r.path);
        Post p = m.matches() ? posts.get(Integer.parseInt(m.group(1))) : null;
        if (p == null) return Resp.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        boolean image = !p.fileType.equals(".mp4");
        if (p.bytes != null && (image || m.group(2) == null))
            return Resp.bytes(200, p.contentType != null ? p.contentType : image ? "image/jpeg" : "video/mp4", p.bytes);
        BufferedImage img = new BufferedImage(m.group(2) != null ? 120 : 360, m.group(2) != null ? 213 : 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((p.id * 37 % 256) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Resp.bytes(200, "image/png", out.toByteArray());
    }

    // ---- readers for tests (StubServer) ----

    /** Stored posts, oldest first: "fileId|user|desc|tags|likeCount|fileType|bytes". */
    List<String> postLines() {
        List<String> out = new ArrayList<>();
        for (Post p : posts.values()) {
            AppServer.Member m = app.member(p.owner);
            out.add(p.id + "|" + (m != null ? m.userName : p.user) + "|" + p.desc + "|" + String.join(",", p.tags) + "|"
                    + (p.baseLikes + p.likedBy.size()) + "|" + p.fileType + "|" + (p.bytes == null ? 0 : p.bytes.length));
        }
        return out;
    }
}
