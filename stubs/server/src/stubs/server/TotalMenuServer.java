/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the total menu: main_layout.do for serviceId "X", social battle, comments, event banners, SNS file lists, the Instagram embed.
 *
 * Data: totalmenu_layout.json (the blocks of main_layout.do "X"), totalmenu_battle.json (battles with
 * their items' base like counts, and the first comments), totalmenu_filesets.json (file_categorized_list.do
 * per group). Event banners (type Z) are AppServer's banner_list.do over banners.json.
 * State kept here: likes per battle item (who liked it), comments (author, text, status) and reports.
 * The Instagram embed is the Graph API's instagram_oembed, answered under /graph (the app's
 * "massivear.graph" setting points the Graph request here); the token is the app param INSTAGRAM_FEED_TOKEN.
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.server.AppServer.BAD_PARAM;
import static stubs.server.AppServer.BAD_SESSION;
import static stubs.server.AppServer.fail;
import static stubs.server.AppServer.ok;
import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class TotalMenuServer implements StubServer.Area {
    private static final DateTimeFormatter COMMENT_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static volatile TotalMenuServer current;

    private final AppServer app;
    private final Map<String, Object> layout, battles, filesets;
    private final String instagramToken;
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>(); // itemId -> owners
    private final List<Comment> comments = Collections.synchronizedList(new ArrayList<>()); // oldest first
    final List<String> reports = Collections.synchronizedList(new ArrayList<>()); // "type:id:reason:owner"
    private final AtomicInteger nextCommentId = new AtomicInteger(1);

    static final class Comment {
        String id, battleId, owner, user, text, status = "COM0001", created, updated;
    }

    TotalMenuServer(AppServer app, Path data) throws IOException {
        this.app = app;
        layout = map(StubServer.readJson(data.resolve("totalmenu_layout.json")));
        battles = map(StubServer.readJson(data.resolve("totalmenu_battle.json")));
        filesets = map(StubServer.readJson(data.resolve("totalmenu_filesets.json")));
        String token = null;
        for (Object p : list(map(StubServer.readJson(data.resolve("app.json"))).get("appParams")))
            if ("INSTAGRAM_FEED_TOKEN".equals(map(p).get("id"))) token = str(map(p), "value", null);
        instagramToken = token;
        for (Object o : list(StubServer.prep(battles.get("comments"), "EN", ""))) {
            Map<String, Object> c = map(o);
            add(str(c, "battleId", "1"), "seed:" + c.get("cUser"), str(c, "cUser", ""), str(c, "comments", ""), str(c, "cDatetime", ""));
        }
        current = this;
    }

    @Override
    public void register(Map<String, Route> routes) {
        app.mainLayouts.put("X", this::mainLayout);
        routes.put("/social/battle/list.do", new Route("GET", this::battleList));
        routes.put("/social/battle/click_like.do", new Route("POST", this::clickLike));
        routes.put("/social/battle/comments.do", new Route("GET,POST", this::comments));
        routes.put("/social/comments/accept_report.do", new Route("POST", this::report));
        routes.put("/fileset/file_categorized_list.do", new Route("GET", this::fileCategorizedList));
        routes.put("/graph/instagram_oembed", new Route("GET", this::instagramOembed));
    }

    /** Stored likes per battle item (the data's base counts not included). */
    Map<String, Integer> likeCounts() {
        Map<String, Integer> out = new LinkedHashMap<>();
        likes.forEach((k, v) -> out.put(k, v.size()));
        return out;
    }

    /** The comments, oldest first, as "user|text|status". */
    List<String> commentLines() {
        List<String> out = new ArrayList<>();
        synchronized (comments) {
            for (Comment c : comments) out.add(c.user + "|" + c.text + "|" + c.status);
        }
        return out;
    }

    private Comment add(String battleId, String owner, String user, String text, String time) {
        Comment c = new Comment();
        c.id = String.valueOf(nextCommentId.getAndIncrement());
        c.battleId = battleId;
        c.owner = owner;
        c.user = user;
        c.text = text;
        c.created = c.updated = time;
        comments.add(c);
        return c;
    }

    private static String lang(Req r) {
        String l = r.p("lang");
        return l == null || l.isBlank() ? "EN" : l.toUpperCase();
    }

    // ---- main_layout.do?sessionKey&serviceId=X&lang ----
    private Resp mainLayout(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        return ok(StubServer.prep(layout, lang(r), r.base));
    }

    // ---- /social/battle/list.do?sessionKey&battleId&sorting&lang ----
    private Resp battleList(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String owner = app.owner(r), battleId = r.p("battleId");
        List<Object> out = new ArrayList<>();
        for (Object o : list(StubServer.prep(battles.get("battleList"), lang(r), r.base))) {
            Map<String, Object> battle = map(o);
            if (battleId != null && !battleId.equals(battle.get("battleId"))) continue;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Object i : list(battle.get("itemList"))) {
                Map<String, Object> item = map(i);
                Set<String> who = likes.getOrDefault(str(item, "itemId", ""), Set.of());
                long count = Long.parseLong(str(item, "likeCount", "0")) + who.size();
                item.put("likeCount", String.valueOf(count));
                item.put("isMyLike", who.contains(owner) ? "Y" : "N");
                items.add(item);
            }
            // ranking: most likes first; equal counts keep the data's order
            List<Map<String, Object>> ranked = new ArrayList<>(items);
            ranked.sort(Comparator.comparingLong((Map<String, Object> i) -> -Long.parseLong(str(i, "likeCount", "0"))));
            for (int k = 0; k < ranked.size(); k++) ranked.get(k).put("ranking", String.valueOf(k + 1));
            battle.put("itemList", items);
            out.add(battle);
        }
        return ok(obj("battleList", out));
    }

    // ---- POST /social/battle/click_like.do sessionKey&itemId&isLike(Y|N) ----
    private Resp clickLike(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String itemId = r.p("itemId"), isLike = r.p("isLike");
        if (!knownItem(itemId) || !("Y".equals(isLike) || "N".equals(isLike))) return fail(BAD_PARAM, "itemId and isLike Y|N are required");
        Set<String> who = likes.computeIfAbsent(itemId, k -> ConcurrentHashMap.newKeySet());
        if ("Y".equals(isLike)) who.add(app.owner(r));
        else who.remove(app.owner(r));
        return ok(obj());
    }

    private boolean knownItem(String itemId) {
        for (Object b : list(battles.get("battleList")))
            for (Object i : list(map(b).get("itemList")))
                if (map(i).get("itemId").equals(itemId)) return true;
        return false;
    }

    // ---- GET /social/battle/comments.do?sessionKey&battleId&sorting&pgSize&pgNum (newest first, pgNum from 0) ----
    private Resp comments(Req r) {
        if ("POST".equals(r.method)) return changeComment(r);
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String owner = app.owner(r), battleId = r.p("battleId");
        int size, num;
        try {
            size = Integer.parseInt(r.p("pgSize"));
            num = Integer.parseInt(r.p("pgNum"));
        } catch (NumberFormatException e) {
            return fail(BAD_PARAM, "pgSize and pgNum are required");
        }
        List<Comment> all = new ArrayList<>();
        synchronized (comments) {
            for (Comment c : comments) if (c.battleId.equals(battleId)) all.add(0, c);
        }
        List<Object> page = new ArrayList<>();
        for (int k = num * size; k < Math.min(all.size(), (num + 1) * size); k++) {
            Comment c = all.get(k);
            page.add(obj("commentsId", c.id, "comments", c.text, "isMyComment", c.owner.equals(owner) ? "Y" : "N",
                    "cUser", c.user, "status", c.status, "cDatetime", c.created, "uDatetime", c.updated));
        }
        return ok(obj("pgSize", size, "pgNum", num, "count", String.valueOf(all.size()), "commentsList", page));
    }

    // ---- POST /social/battle/comments.do sessionKey&battleId&action(C|U|D)&commentsId&comments ----
    private Resp changeComment(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        String owner = app.owner(r), action = String.valueOf(r.p("action")), text = r.p("comments");
        AppServer.Member m = app.member(owner);
        if (m == null) return fail(BAD_SESSION, "members only");
        String now = LocalDateTime.now().format(COMMENT_TIME);
        if (action.equals("C")) {
            if (text == null || text.isBlank() || r.p("battleId") == null) return fail(BAD_PARAM, "battleId and comments are required");
            add(r.p("battleId"), owner, m.userName, text, now);
            return ok(obj());
        }
        Comment c = find(r.p("commentsId"));
        if (c == null) return fail(BAD_PARAM, "no comment " + r.p("commentsId"));
        if (!c.owner.equals(owner)) return fail(BAD_PARAM, "not the author's session");
        if (action.equals("U") && text != null && !text.isBlank()) {
            c.text = text;
            c.updated = now;
        } else if (action.equals("D")) {
            comments.remove(c);
        } else {
            return fail(BAD_PARAM, "action C, U (with comments) or D");
        }
        return ok(obj());
    }

    private Comment find(String id) {
        synchronized (comments) {
            for (Comment c : comments) if (c.id.equals(id)) return c;
        }
        return null;
    }

    // ---- POST /social/comments/accept_report.do sessionKey&commentsType&commentsId&reasonCode&desc ----
    private Resp report(Req r) {
        Resp bad = app.checkSession(r);
        if (bad != null) return bad;
        Comment c = find(r.p("commentsId"));
        if (!"BATTLE".equals(r.p("commentsType")) || c == null || r.p("reasonCode") == null)
            return fail(BAD_PARAM, "commentsType BATTLE, a known commentsId and reasonCode are required");
        reports.add("BATTLE:" + c.id + ":" + r.p("reasonCode") + ":" + app.owner(r));
        c.status = "COM0003"; // reported: the app shows the reported label instead of the text
        return ok(obj());
    }

    // ---- /fileset/file_categorized_list.do?group&lang ----
    private Resp fileCategorizedList(Req r) {
        String group = r.p("group");
        if (group == null) return fail(BAD_PARAM, "group is required");
        return ok(obj("fileCategoryList", StubServer.prep(filesets.getOrDefault(group, new ArrayList<>()), lang(r), r.base)));
    }

    // ---- Graph API: /graph/instagram_oembed?url&access_token ----
    private Resp instagramOembed(Req r) {
        String url = r.p("url"), token = r.p("access_token");
        if (url == null || !url.startsWith("https://www.instagram.com/") || token == null || !token.equals(instagramToken)) {
            Resp resp = Resp.json(obj("error", obj("message", "Invalid OAuth access token or url", "type", "OAuthException", "code", 190)));
            resp.status = 400;
            return resp;
        }
        Map<String, Object> embed = new LinkedHashMap<>();
        embed.put("version", "1.0");
        embed.put("provider_name", "Instagram");
        embed.put("provider_url", "https://www.instagram.com");
        embed.put("type", "rich");
        embed.put("width", "658");
        embed.put("html", "<blockquote class=\"instagram-media\" data-instgrm-permalink=\"" + url + "\"><a href=\"" + url + "\">" + url + "</a></blockquote>");
        return Resp.bytes(200, StubServer.JSON, Json.write(embed).getBytes(StandardCharsets.UTF_8));
    }
}
