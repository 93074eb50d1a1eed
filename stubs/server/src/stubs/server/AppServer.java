/*
 * Part of the stand-in for the app's REST server (ServerApiInterface) and the content server; see
 * StubServer. This class answers the app server's start-chain APIs from the data files
 * (app.json, banners.json, menutree.json, accounts.csv; texts: the app's src/main/assets/<lang>.csv) and keeps the
 * sessions, members and terms agreements it hands out.
 *
 * Replies keep the app's shapes: {"result":{"code":"IFH_0000","message":...},"dataSet":{...}};
 * menutree_tra_list.do answers {"result":{"resultCode":"200","infoList":[...]}}.
 * Error codes used here: IFH_7001 bad or missing parameter, IFH_8001 unknown session,
 * IFH_8020 terms agreement needed (dataSet carries termsList and termsWebUrl).
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class AppServer {
    static final String OK = "IFH_0000", BAD_PARAM = "IFH_7001", BAD_SESSION = "IFH_8001", TERMS = "IFH_8020";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, Object> appData;
    private final List<Object> banners;
    private final Map<String, Object> menuTree;
    private final Map<String, byte[]> texts = new TreeMap<>(); // "KO" -> CSV bytes
    private final ContentServer contentIndex;
    private volatile Map<String, Object> status;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();   // key -> owner
    final Map<String, Member> members = new ConcurrentHashMap<>();    // "T:token" -> member
    final Map<String, Map<String, String>> premembers = new ConcurrentHashMap<>();
    private final Map<String, String> termsTickets = new ConcurrentHashMap<>(); // ticket -> member key

    static final class Member {
        String userName, userEmail, mktAgr = "N", mktAgrDate = "";
        final Map<String, String> agreed = new ConcurrentHashMap<>(); // termsIdx -> date
        /** Bought or coupon products: productId, productType, name, expireDate (yyyyMMdd or "0"), transactionId. */
        final List<Map<String, Object>> purchases = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    AppServer(Path data, ContentServer contentIndex) throws IOException {
        this.contentIndex = contentIndex;
        appData = map(StubServer.readJson(data.resolve("app.json")));
        banners = list(StubServer.readJson(data.resolve("banners.json")));
        menuTree = map(StubServer.readJson(data.resolve("menutree.json")));
        status = map(appData.get("status"));
        // the server's texts are the app's own built-in ones (src/main/assets/<lang>.csv), one copy
        Path assets = Paths.get("").toAbsolutePath();
        while (assets.getParent() != null && !Files.isDirectory(assets.resolve("src/main/assets"))) assets = assets.getParent();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(assets.resolve("src/main/assets"), "*.csv")) {
            for (Path p : ds) {
                String lang = p.getFileName().toString().replaceAll("(\\w+)\\.csv", "$1").toUpperCase();
                texts.put(lang, Files.readAllBytes(p));
            }
        }
        for (String line : Files.readAllLines(data.resolve("accounts.csv"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1); // loginType,idToken,userName,userEmail,agreedTerms,mktAgr
            Member m = new Member();
            m.userName = f[2];
            m.userEmail = f[3];
            for (String idx : f[4].split("\\|")) if (!idx.isBlank()) m.agreed.put(idx.trim(), now());
            m.mktAgr = f.length > 5 && !f[5].isBlank() ? f[5] : "N";
            members.put(f[0] + ":" + f[1], m);
        }
    }

    void register(Map<String, Route> routes) {
        routes.put("/check/status.info", new Route("GET", this::status));
        routes.put("/common/app_info.do", new Route("GET", this::appInfo));
        routes.put("/common/resource_download.do", new Route("GET", this::resourceDownload));
        routes.put("/zoo/banner/banner_list.do", new Route("GET", this::bannerList));
        routes.put("/premember/login.do", new Route("POST", this::preMemberLogin));
        routes.put("/member/login.do", new Route("GET", this::memberLogin));
        routes.put("/massivear2/menutree.do", new Route("GET", this::menuTree));
        routes.put("/massivear2/menutree_tra_list.do", new Route("GET", this::menuTreeTraList));
        routes.put("/web", new Route("GET", this::webPage));
        routes.put("/layout/main_layout.do", new Route("GET", this::mainLayout));
    }

    Map<String, String> sessionOwners() {
        return new LinkedHashMap<>(sessions);
    }

    /** The owner of the request's sessionKey ("premember:<id>" or "member:<type>:<token>"), or null. */
    String owner(Req r) {
        String s = r.p("sessionKey");
        return s == null ? null : sessions.get(s);
    }

    /** The member behind an owner "member:<type>:<token>", or null for a pre-member or no session. */
    Member member(String owner) {
        return owner != null && owner.startsWith("member:") ? members.get(owner.substring("member:".length())) : null;
    }

    void endSession(String sessionKey) {
        sessions.remove(sessionKey);
    }

    /** main_layout.do answers per serviceId ("2" open gallery, "X" total menu), each from its area. */
    final Map<String, StubServer.Handler> mainLayouts = new ConcurrentHashMap<>();

    private Resp mainLayout(Req r) throws Exception {
        StubServer.Handler h = mainLayouts.get(String.valueOf(r.p("serviceId")));
        return h != null ? h.handle(r) : fail(BAD_PARAM, "unknown serviceId " + r.p("serviceId"));
    }

    void setStatus(String code, String message, String messageEn) {
        status = obj("status", code, "message", message, "message_en", messageEn);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static Resp ok(Object dataSet) {
        return Resp.json(obj("result", obj("code", OK, "message", "success"), "dataSet", dataSet));
    }

    static Resp fail(String code, String message) {
        return Resp.json(obj("result", obj("code", code, "message", message)));
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) key.append(String.format("%02x", x));
        return key.toString();
    }

    String newSession(String owner) {
        String key = token(16);
        sessions.put(key, owner);
        return key;
    }

    private String lang(Req r) {
        String l = r.p("lang");
        return blank(l) ? "EN" : l.toUpperCase();
    }

    // ---- /check/status.info ----
    private Resp status(Req r) {
        return ok(new LinkedHashMap<>(status));
    }

    // ---- /common/app_info.do?appOs&appVersion&lang&firebaseId ----
    private Resp appInfo(Req r) {
        String os = r.p("appOs"), version = r.p("appVersion"), lang = r.p("lang");
        if (blank(os) || blank(version)) return fail(BAD_PARAM, "appOs and appVersion are required");
        if (blank(lang) || !texts.containsKey(lang.toUpperCase()))
            return fail(BAD_PARAM, "unsupported lang '" + lang + "', supported: " + texts.keySet());
        Map<String, Object> d = map(StubServer.prep(appData, lang.toUpperCase(), r.base));
        Map<String, Object> upd = map(d.get("update"));
        String type = compareVersions(version, str(upd, "minVersion", "0")) < 0 ? "F"
                : compareVersions(version, str(upd, "latestVersion", "0")) < 0 ? "S" : "";
        List<Object> resources = new ArrayList<>();
        texts.forEach((l, csv) -> {
            CRC32 crc = new CRC32();
            crc.update(csv);
            String tag = "TEXT_" + l.toLowerCase();
            resources.add(obj("tag", tag, "fileUrl", r.base + "/massivear/common/resource_download.do?tag=" + tag,
                    "version", Long.toHexString(crc.getValue())));
        });
        return ok(obj(
                "appInfo", d.get("appInfo"),
                "appUpdateInfo", obj("updateType", type,
                        "updateMessage", type.isEmpty() ? "" : str(upd, type.equals("F") ? "forceMessage" : "selectMessage", ""),
                        "updateButtonCancel", str(upd, "buttonCancel", ""),
                        "updateButtonOK", str(upd, "buttonOK", ""),
                        "latestVersion", str(upd, "latestVersion", version)),
                "serverInfo", d.get("serverInfo"),
                "resourceList", resources,
                "webviewList", d.get("webviewList"),
                "appParams", d.get("appParams")));
    }

    /** Dotted numeric versions: "2.5.2.567" vs "2.5.10" compares 2 < 10 at the third place. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long num(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // ---- /common/resource_download.do?sessionKey&tag : the texts CSV (key,description,text) ----
    private Resp resourceDownload(Req r) {
        String tag = r.p("tag");
        if (tag == null || !tag.startsWith("TEXT_")) return fail(BAD_PARAM, "unknown resource tag '" + tag + "'");
        byte[] csv = texts.get(tag.substring(5).toUpperCase());
        if (csv == null) return fail(BAD_PARAM, "no resource for tag '" + tag + "'");
        Resp resp = Resp.bytes(200, "text/csv;charset=UTF-8", csv);
        resp.headers.put("Content-Disposition", "attachment; filename=\"" + tag + ".csv\"");
        return resp;
    }

    // ---- /zoo/banner/banner_list.do?bannerType&lang  |  ?sessionKey&serviceId&lang ----
    private Resp bannerList(Req r) {
        String type = r.p("bannerType"), service = r.p("serviceId"), session = r.p("sessionKey");
        if (type == null && service == null) return fail(BAD_PARAM, "bannerType or serviceId is required");
        if (service != null && !sessions.containsKey(String.valueOf(session))) return fail(BAD_SESSION, "invalid session");
        String now = now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(StubServer.prep(banners, lang(r), r.base))) {
            Map<String, Object> b = map(o);
            if (type != null && !type.equals(b.get("bannerType"))) continue;
            if (service != null && !service.equals(b.get("serviceId"))) continue;
            if (!"Y".equals(b.get("isReveal"))) continue;
            if (now.compareTo(str(b, "startTime", "")) < 0 || now.compareTo(str(b, "endTime", "9999")) > 0) continue;
            out.add(b);
        }
        out.sort(Comparator.comparingLong(b -> num(str(b, "order", "0"))));
        return ok(obj("count", out.size(), "bannerList", out));
    }

    // ---- POST /premember/login.do?firebaseId&firebaseToken ----
    private Resp preMemberLogin(Req r) {
        String id = r.p("firebaseId"), token = r.p("firebaseToken");
        if (blank(id) || blank(token)) return fail(BAD_PARAM, "firebaseId and firebaseToken are required");
        Map<String, String> pm = premembers.computeIfAbsent(id, k -> new ConcurrentHashMap<>(Map.of("mktAgr", "N", "mktAgrDate", "")));
        pm.put("firebaseToken", token);
        String session = newSession("premember:" + id);
        return ok(obj("sessionKey", session, "mktAgr", pm.get("mktAgr"), "mktAgrDate", pm.get("mktAgrDate")));
    }

    // ---- GET /member/login.do?idToken&loginType&firebaseId&firebaseToken[&termsIdxs...]&lang ----
    private Resp memberLogin(Req r) {
        String token = r.p("idToken"), type = r.p("loginType");
        if (blank(token)) return fail(BAD_PARAM, "idToken is required");
        if (type == null) type = "T"; // tidLogin sends no loginType
        if (!Set.of("T", "F", "G", "A").contains(type)) return fail(BAD_PARAM, "unknown loginType '" + type + "'");
        String key = type + ":" + token;
        Member m = members.computeIfAbsent(key, k -> {
            Member n = new Member();
            n.userName = "user" + Integer.toHexString(k.hashCode() & 0xfffff);
            n.userEmail = n.userName + "@stub.example";
            return n;
        });
        for (String idx : r.all("termsIdxs")) m.agreed.putIfAbsent(idx, now());
        String lang = lang(r);
        List<Object> terms = list(StubServer.prep(appData.get("terms"), lang, r.base));
        List<Object> termsList = new ArrayList<>();
        boolean missing = false;
        for (Object o : terms) {
            Map<String, Object> t = new LinkedHashMap<>(map(o));
            String idx = str(t, "termsIdx", "");
            boolean agreed = m.agreed.containsKey(idx);
            missing |= !agreed && "Y".equals(t.get("required"));
            t.put("isAgree", agreed ? "Y" : "N");
            t.put("agrDate", agreed ? m.agreed.get(idx) : "");
            termsList.add(t);
        }
        if (missing) {
            String ticket = token(8);
            termsTickets.put(ticket, key);
            return Resp.json(obj("result", obj("code", TERMS, "message", "terms agreement required"),
                    "dataSet", obj("termsWebUrl", r.base + "/massivear/web/terms.html?ticket=" + ticket + "&lang=" + lang,
                            "termsList", termsList)));
        }
        String session = newSession("member:" + key);
        return ok(obj("userName", m.userName, "userEmail", m.userEmail, "sessionKey", session,
                "mktAgr", m.mktAgr, "mktAgrDate", m.mktAgrDate, "termsList", termsList));
    }

    /** Returns null when the session is known, else the error reply. */
    Resp checkSession(Req r) {
        String s = r.p("sessionKey");
        return s != null && sessions.containsKey(s) ? null : fail(BAD_SESSION, "invalid session");
    }

    // ---- /massivear2/menutree.do?lang&verOnly&sessionKey ----
    private Resp menuTree(Req r) {
        Resp bad = checkSession(r);
        if (bad != null) return bad;
        Map<String, Object> tree = map(StubServer.prep(menuTree, lang(r), r.base));
        List<Object> nodes = new ArrayList<>();
        if (!"Y".equalsIgnoreCase(r.p("verOnly")))
            flatten(list(tree.get("nodes")), 1, "0", map(tree.get("defaults")), nodes, new LinkedHashSet<>());
        Member m = member(owner(r));
        if (m != null) for (Object node : nodes) markPurchased(map(node), m);
        return ok(obj("nodeList", nodes, "version", tree.get("version")));
    }

    /** A node selling a product the member holds, unexpired (Member.purchases), is purchased: nodeState "E". */
    private static void markPurchased(Map<String, Object> node, Member m) {
        String today = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        for (Object o : list(node.get("productList"))) {
            for (Map<String, Object> held : m.purchases) {
                String expire = str(held, "expireDate", "0");
                if (held.get("productId").equals(map(o).get("productId")) && (expire.equals("0") || expire.compareTo(today) >= 0)) {
                    map(o).put("purchaseYn", "Y");
                    node.put("nodeState", "E");
                    node.put("nodeExpireDate", expire.equals("0") ? "0"
                            : expire.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3 23:59:59"));
                }
            }
        }
    }

    private static final String[] NODE_FIELDS = {"text", "title", "desc", "isDefault", "image", "thumbnail",
            "isLoadDefault", "isChildDownload", "type", "link", "traList", "isChildVisible", "dnPopupMode", "camMode",
            "nodeState", "nodeExpireDate", "clusterSetId", "badge", "arMode", "productList", "hashtagArray"};

    /** Nested data nodes ("children") become the app's flat list with depth, parentId and order. */
    private static void flatten(List<Object> children, int depth, String parentId, Map<String, Object> defaults,
                                List<Object> out, Set<String> traIds) {
        for (int i = 0; i < children.size(); i++) {
            Map<String, Object> n = map(children.get(i));
            Map<String, Object> node = obj("depth", depth, "parentId", parentId, "id", n.get("id"),
                    "order", n.getOrDefault("order", (long) (i + 1)));
            for (String f : NODE_FIELDS) {
                Object v = n.containsKey(f) ? n.get(f) : defaults.get(f);
                if (v == null && f.equals("text")) v = n.get("title");
                if (v != null) node.put(f, v);
            }
            for (Object t : list(node.get("traList"))) {
                map(t).putIfAbsent("myTroList", new ArrayList<>());
                traIds.add(str(map(t), "traId", ""));
            }
            out.add(node);
            flatten(list(n.get("children")), depth + 1, String.valueOf(n.get("id")), defaults, out, traIds);
        }
    }

    // ---- /massivear2/menutree_tra_list.do : content-server info of every package the tree names ----
    private Resp menuTreeTraList(Req r) {
        Map<String, Object> tree = map(StubServer.prep(menuTree, "EN", r.base));
        Set<String> traIds = new LinkedHashSet<>();
        flatten(list(tree.get("nodes")), 1, "0", map(tree.get("defaults")), new ArrayList<>(), traIds);
        List<Object> infoList = new ArrayList<>();
        for (String id : traIds) {
            Map<String, Object> info = contentIndex.treeInfo(id, r.base);
            if (info != null) infoList.add(obj("id", id, "info", info));
        }
        return Resp.json(obj("result", obj("resultCode", "200", "infoList", infoList)));
    }

    // ---- /web/... : pages the app opens in its web view (terms page, webviewList pages) ----
    private Resp webPage(Req r) {
        String page = r.path.startsWith("/web/") ? r.path.substring("/web/".length()) : "";
        String body;
        if (page.equals("terms.html") || page.equals("terms_agree.do")) {
            String key = termsTickets.get(String.valueOf(r.p("ticket")));
            if (key == null) return Resp.bytes(404, "text/html;charset=UTF-8", "<p>unknown or used ticket</p>".getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder("<ul>");
            String all = "";
            for (Object o : list(StubServer.prep(appData.get("terms"), lang(r), r.base))) {
                Map<String, Object> t = map(o);
                String idx = str(t, "termsIdx", "");
                if (page.equals("terms_agree.do") && ("Y".equals(t.get("required")) || r.all("termsIdxs").contains(idx)))
                    members.get(key).agreed.putIfAbsent(idx, now()); // optional terms only when ticked
                b.append("<li>").append(t.get("title")).append("Y".equals(t.get("required")) ? " (required)" : "").append("</li>");
                all += "&termsIdxs=" + idx;
            }
            if (page.equals("terms_agree.do")) {
                termsTickets.remove(r.p("ticket"));
                body = "<h1>AGREE_MEMBER</h1><p>Terms agreed.</p>";
            } else {
                String agree = r.base + "/massivear/web/terms_agree.do?ticket=" + r.p("ticket");
                // the page answers the app through its JavaScript bridge (LoginServer.ANSWER_SCRIPT)
                body = "<h1>Terms</h1>" + b + "</ul><button id=\"agree\" onclick=\"answer('" + agree + "', 'AGREE_MEMBER')\">Agree to required terms</button> "
                        + "<button id=\"agree_all\" onclick=\"answer('" + agree + all + "', 'AGREE_MEMBER')\">Agree to all</button> "
                        + "<button id=\"disagree\" onclick=\"answer('', 'DISAGREE_MEMBER')\">Disagree</button>" + LoginServer.ANSWER_SCRIPT;
            }
        } else {
            body = "<h1>" + page.replace("<", "&lt;") + "</h1><p>Stand-in page of the app server.</p>";
        }
        return Resp.bytes(200, "text/html;charset=UTF-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
