/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers settings, purchase box, storage and coupons: member logout/delete, marketing flags, purchases, coupons.
 * It also serves the FAQ and notice pages (account_pages.json) and the IP lookup that the
 * settings' server panel asks for (the "massivear.iplookup" setting points the app here).
 * Data: account_coupons.json (coupons, each works once), account_purchases.json (purchases
 * members hold in advance); product names and menus come from billing_products.json.
 * Coupon codes as CouponRegisterFragment reads them: IFH_8201 product missing, IFH_8202 not for
 * this OS (x-os-info), IFH_8203 product already held, IFH_8205 not this region (x-region-info),
 * IFH_8208 no such coupon, IFH_8209 already used, IFH_8210 expired.
 */
package stubs.server;

import stubs.server.AppServer.Member;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.AppServer.BAD_PARAM;
import static stubs.server.AppServer.BAD_SESSION;
import static stubs.server.AppServer.fail;
import static stubs.server.AppServer.ok;
import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class AccountServer implements StubServer.Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static AccountServer current;

    private final AppServer app;
    private final Path data;
    private final BillingServer catalogue;
    private final Map<String, Object> pages;
    private final Map<String, Map<String, Object>> coupons = new LinkedHashMap<>(); // upper-case number -> coupon
    final Map<String, String> usedCoupons = new ConcurrentHashMap<>();             // number -> member key
    private int transactions;

    AccountServer(AppServer app, Path data) throws IOException {
        this.app = app;
        this.data = data;
        catalogue = new BillingServer(app, data);
        pages = map(StubServer.readJson(data.resolve("account_pages.json")));
        for (Object o : list(StubServer.readJson(data.resolve("account_coupons.json"))))
            coupons.put(str(map(o), "couponNumber", "").toUpperCase(), map(o));
        map(StubServer.readJson(data.resolve("account_purchases.json"))).forEach((key, held) -> {
            Member m = app.members.get(key);
            if (m != null) for (Object p : list(held)) m.purchases.add(new LinkedHashMap<>(map(p)));
        });
        current = this;
    }

    @Override
    public void register(Map<String, Route> routes) {
        routes.put("/member/logout.do", new Route("GET", this::logout));
        routes.put("/member/delete.do", new Route("GET", this::delete));
        routes.put("/member/mkt_agr_set.do", new Route("GET", this::memberMarketing));
        routes.put("/premember/set_mkt_agr.do", new Route("GET", this::preMemberMarketing));
        routes.put("/product/purchase_list.do", new Route("GET", this::purchaseList));
        routes.put("/product/delete.do", new Route("POST", this::purchaseDelete));
        routes.put("/product/download.do", new Route("POST", this::download));
        routes.put("/product/coupon.do", new Route("POST", this::coupon));
        routes.put("/zoo/faq/faq_list.do", new Route("GET", this::faq));
        routes.put("/zoo/notice/notice_list.do", new Route("GET", this::notices));
        routes.put("/iplookup", new Route("GET", r -> Resp.bytes(200, "text/plain", r.remote.getBytes(StandardCharsets.UTF_8))));
    }

    Map<String, String> marketingFlags() {
        Map<String, String> flags = new LinkedHashMap<>();
        app.premembers.forEach((id, pm) -> flags.put("premember:" + id, pm.get("mktAgr")));
        app.members.forEach((key, m) -> flags.put("member:" + key, m.mktAgr));
        return flags;
    }

    List<String> purchaseLines() {
        List<String> lines = new ArrayList<>();
        app.members.forEach((key, m) -> m.purchases.forEach(p ->
                lines.add(key + "|" + p.get("productId") + "|" + p.get("expireDate") + "|" + p.get("transactionId")
                        + "|" + p.getOrDefault("downloads", 0L))));
        return lines;
    }

    private static String lang(Req r) {
        return r.p("lang") == null || r.p("lang").isBlank() ? "EN" : r.p("lang").toUpperCase();
    }

    /** The member key ("G:token") behind the session, or null for a pre-member or unknown session. */
    private String memberKey(Req r) {
        String owner = app.owner(r);
        return owner != null && owner.startsWith("member:") ? owner.substring("member:".length()) : null;
    }

    // ---- GET /member/logout.do?sessionKey ----
    private Resp logout(Req r) {
        if (app.checkSession(r) != null) return app.checkSession(r);
        app.endSession(r.p("sessionKey"));
        return ok(obj());
    }

    // ---- GET /member/delete.do?sessionKey : the member and its session are gone ----
    private Resp delete(Req r) {
        String key = memberKey(r);
        if (key == null || app.members.remove(key) == null) return fail(BAD_SESSION, "not a member session");
        app.endSession(r.p("sessionKey"));
        return ok(obj());
    }

    // ---- GET /member/mkt_agr_set.do?sessionKey&flag ----
    private Resp memberMarketing(Req r) {
        Member m = app.member(app.owner(r));
        String flag = r.p("flag");
        if (m == null) return fail(BAD_SESSION, "not a member session");
        if (!"Y".equals(flag) && !"N".equals(flag)) return fail(BAD_PARAM, "flag must be Y or N");
        m.mktAgr = flag;
        m.mktAgrDate = LocalDateTime.now().format(TIME);
        return ok(obj("mktAgr", m.mktAgr, "mktAgrDate", m.mktAgrDate));
    }

    // ---- GET /premember/set_mkt_agr.do?firebaseId&firebaseToken&flag ----
    private Resp preMemberMarketing(Req r) {
        Map<String, String> pm = app.premembers.get(String.valueOf(r.p("firebaseId")));
        String flag = r.p("flag");
        if (pm == null || !pm.get("firebaseToken").equals(r.p("firebaseToken"))) return fail(BAD_SESSION, "unknown pre-member");
        if (!"Y".equals(flag) && !"N".equals(flag)) return fail(BAD_PARAM, "flag must be Y or N");
        pm.put("mktAgr", flag);
        pm.put("mktAgrDate", LocalDateTime.now().format(TIME));
        return ok(obj("mktAgr", flag, "mktAgrDate", pm.get("mktAgrDate")));
    }

    // ---- GET /product/purchase_list.do?sessionKey&lang ----
    private Resp purchaseList(Req r) {
        if (app.checkSession(r) != null) return app.checkSession(r);
        Member m = app.member(app.owner(r));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : m == null ? List.<Map<String, Object>>of() : m.purchases) {
            Map<String, Object> product = catalogue.product(str(p, "productId", ""), lang(r), r.base);
            out.add(obj("productId", p.get("productId"), "productType", p.get("productType"),
                    "name", product == null ? "" : product.get("name"), "expireDate", p.get("expireDate"),
                    "transactionId", p.get("transactionId")));
        }
        return ok(obj("pgSize", String.valueOf(out.size()), "pgNum", "0", "count", String.valueOf(out.size()), "productList", out));
    }

    // ---- POST /product/delete.do?sessionKey&transactionId : removes a purchase from the box ----
    private Resp purchaseDelete(Req r) {
        Member m = app.member(app.owner(r));
        if (m == null) return fail(BAD_SESSION, "not a member session");
        boolean removed = m.purchases.removeIf(p -> p.get("transactionId").equals(r.p("transactionId")));
        return removed ? ok(obj()) : fail(BAD_PARAM, "no purchase " + r.p("transactionId"));
    }

    // ---- POST /product/download.do?sessionKey&productId : counts a download of a held product ----
    private Resp download(Req r) {
        Member m = app.member(app.owner(r));
        if (m == null) return fail(BAD_SESSION, "not a member session");
        for (Map<String, Object> p : m.purchases) {
            if (p.get("productId").equals(r.p("productId")) && active(p)) {
                p.merge("downloads", 1L, (a, b) -> (Long) a + (Long) b);
                return ok(obj());
            }
        }
        return fail(BAD_PARAM, "no active purchase of " + r.p("productId"));
    }

    private static boolean active(Map<String, Object> purchase) {
        String expire = str(purchase, "expireDate", "0");
        return expire.equals("0") || expire.compareTo(LocalDate.now().format(DAY)) >= 0;
    }

    // ---- POST /product/coupon.do  sessionKey&action=U&couponNumber : registers a coupon once ----
    private synchronized Resp coupon(Req r) {
        String key = memberKey(r);
        if (key == null || app.members.get(key) == null) return fail(BAD_SESSION, "not a member session");
        if (!"U".equals(r.p("action"))) return fail(BAD_PARAM, "unknown action " + r.p("action"));
        String number = String.valueOf(r.p("couponNumber")).trim().toUpperCase();
        Map<String, Object> c = coupons.get(number);
        if (c == null) return fail("IFH_8208", "no such coupon");
        if (usedCoupons.containsKey(number)) return fail("IFH_8209", "coupon already used");
        String now = LocalDateTime.now().format(TIME);
        if (now.compareTo(str(c, "couponStartTime", "")) < 0 || now.compareTo(str(c, "couponEndTime", "")) > 0)
            return fail("IFH_8210", "coupon expired");
        String os = r.header("x-os-info"), region = r.header("x-region-info");
        if (c.containsKey("os") && (os == null || !os.startsWith(str(c, "os", "") + "/"))) return fail("IFH_8202", "not for this platform");
        if (c.containsKey("region") && !str(c, "region", "").equals(region)) return fail("IFH_8205", "not for this region");
        String productId = str(c, "productId", "");
        Map<String, Object> product = catalogue.product(productId, lang(r), r.base);
        if (product == null) return fail("IFH_8201", "no product " + productId);
        Member m = app.members.get(key);
        if (m.purchases.stream().anyMatch(p -> productId.equals(p.get("productId")) && active(p)))
            return fail("IFH_8203", "product already held");
        usedCoupons.put(number, key);
        String expire = LocalDate.now().plusDays(Long.parseLong(str(product, "expireDay", "0"))).format(DAY);
        m.purchases.add(new LinkedHashMap<>(obj("productId", productId, "productType", product.get("productType"),
                "expireDate", expire, "transactionId", "CPN." + number + "." + (++transactions))));
        Map<String, Object> shown = map(StubServer.prep(c, lang(r), r.base));
        return ok(obj("couponStartTime", shown.get("couponStartTime"), "couponEndTime", shown.get("couponEndTime"),
                "couponDescription", shown.get("couponDescription"), "productInfo", product,
                "couponStatus", "U", "couponName", shown.get("couponName")));
    }

    // ---- GET /zoo/faq/faq_list.do?lang , /zoo/notice/notice_list.do?lang : web pages ----
    private Resp faq(Req r) {
        StringBuilder b = new StringBuilder("<h1>FAQ</h1><dl>");
        for (Object o : list(StubServer.prep(pages.get("faq"), lang(r), r.base)))
            b.append("<dt>").append(html(map(o).get("q"))).append("</dt><dd>").append(html(map(o).get("a"))).append("</dd>");
        return page(b.append("</dl>"));
    }

    private Resp notices(Req r) {
        StringBuilder b = new StringBuilder("<h1>Notices</h1><ul>");
        for (Object o : list(StubServer.prep(pages.get("notice"), lang(r), r.base))) {
            Map<String, Object> n = map(o);
            b.append("<li><b>").append(html(n.get("title"))).append("</b> ").append(html(n.get("date")))
                    .append("<p>").append(html(n.get("body"))).append("</p></li>");
        }
        return page(b.append("</ul>"));
    }

    private static String html(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;");
    }

    private static Resp page(StringBuilder body) {
        return Resp.bytes(200, "text/html;charset=UTF-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
