/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers in-app purchase: product_list.do, purchase.do, verify_purchase.do, finish_purchase.do.
 * Products are the data file billing_products.json (per-language names, the store platforms
 * "G"/"O"/"A" that sell each one, previews and the menu nodes it unlocks); the paid-service terms and
 * the members who agreed to them in advance are billing_terms.json.
 * A purchase: purchase.do issues a transaction (the app hands its id to the store as the account id
 * and sends it back with the store's purchase token); verify_purchase.do accepts a transaction it
 * issued, once, to the member it issued it to, and records the purchase (Member.purchases: the
 * purchase box and the menu tree read it); finish_purchase.do closes it once the store consumed it.
 * The REVERIFY form finds the transaction by the purchase token, else completes the member's
 * issued, unverified transaction of that product. Codes: IFH_8001 not a member session, IFH_8201
 * no such product, IFH_8202 not sold on this iapPlatform, IFH_8203 already held, IFH_8020
 * paid terms not agreed (dataSet.termsWebUrl), IFH_8206 unknown or used transaction.
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class BillingServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;
    private final List<Object> products;
    private final Map<String, Object> terms;
    static BillingServer current;
    private final Set<String> agreed = ConcurrentHashMap.newKeySet();                   // member keys
    private final Map<String, String> termsTickets = new ConcurrentHashMap<>();         // ticket -> member key
    private final Map<String, Map<String, String>> transactions = new ConcurrentHashMap<>(); // id -> member, productId, token, state
    private int issued;

    BillingServer(AppServer app, Path data) throws IOException {
        this.app = app;
        this.data = data;
        products = list(StubServer.readJson(data.resolve("billing_products.json")));
        terms = map(StubServer.readJson(data.resolve("billing_terms.json")));
        for (Object key : list(terms.get("agreed"))) agreed.add(String.valueOf(key));
    }

    @Override
    public void register(Map<String, Route> routes) {
        current = this;
        routes.put("/product/product_list.do", new Route("GET", this::productList));
        routes.put("/product/purchase.do", new Route("POST", this::purchase));
        routes.put("/product/verify_purchase.do", new Route("POST", this::verify));
        routes.put("/product/finish_purchase.do", new Route("POST", this::finish));
        routes.put("/product/purchase_terms.html", new Route("GET", this::termsPage));
        routes.put("/product/purchase_terms_agree.do", new Route("GET", this::termsAgree));
    }

    /** Transactions "id|memberKey|productId|state" (ISSUED, VERIFIED, FINISHED). */
    List<String> transactionLines() {
        List<String> lines = new ArrayList<>();
        transactions.forEach((id, t) -> lines.add(id + "|" + t.get("member") + "|" + t.get("productId") + "|" + t.get("state")));
        return lines;
    }

    /** The member key ("F:token") behind the session, or null for a pre-member or unknown session. */
    private String memberKey(Req r) {
        String owner = app.owner(r);
        return app.member(owner) == null ? null : owner.substring("member:".length());
    }

    private static String lang(Req r) {
        return r.p("lang") == null || r.p("lang").isBlank() ? "EN" : r.p("lang").toUpperCase();
    }

    private static boolean active(Map<String, Object> held) {
        String expire = str(held, "expireDate", "0");
        return expire.equals("0") || expire.compareTo(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) >= 0;
    }

    // ---- POST /product/purchase.do  sessionKey&lang&iapPlatform&productId : issues a transaction ----
    private synchronized Resp purchase(Req r) {
        String key = memberKey(r), productId = r.p("productId");
        if (key == null) return AppServer.fail(AppServer.BAD_SESSION, "not a member session");
        Map<String, Object> product = product(String.valueOf(productId), lang(r), r.base);
        if (product == null) return AppServer.fail("IFH_8201", "no product " + productId);
        if (products.stream().noneMatch(o -> productId.equals(map(o).get("productId")) && list(map(o).get("iapPlatforms")).contains(r.p("iapPlatform"))))
            return AppServer.fail("IFH_8202", "not sold on iapPlatform " + r.p("iapPlatform"));
        if (app.members.get(key).purchases.stream().anyMatch(p -> productId.equals(p.get("productId")) && active(p)))
            return AppServer.fail("IFH_8203", "product already held");
        if (!agreed.contains(key)) {
            String ticket = UUID.randomUUID().toString();
            termsTickets.put(ticket, key);
            return Resp.json(obj("result", obj("code", AppServer.TERMS, "message", "paid terms agreement required"),
                    "dataSet", obj("termsWebUrl", r.base + "/massivear/product/purchase_terms.html?ticket=" + ticket + "&lang=" + lang(r))));
        }
        String id = "PUR." + (++issued);
        transactions.put(id, new ConcurrentHashMap<>(Map.of("member", key, "productId", productId, "state", "ISSUED")));
        return AppServer.ok(obj("iapProductId", productId, "transactionId", id, "infoText", ""));
    }

    // ---- POST /product/verify_purchase.do  sessionKey&iapPlatform&productId&purchaseToken&transactionId
    //      | sessionKey&iapPlatform&purchaseToken&iapProductId&flag=REVERIFY ----
    private synchronized Resp verify(Req r) {
        String key = memberKey(r), token = r.p("purchaseToken");
        if (key == null) return AppServer.fail(AppServer.BAD_SESSION, "not a member session");
        if (token == null || token.isBlank()) return AppServer.fail(AppServer.BAD_PARAM, "purchaseToken is required");
        if ("REVERIFY".equals(r.p("flag"))) {
            for (Map.Entry<String, Map<String, String>> e : transactions.entrySet()) {
                Map<String, String> t = e.getValue();
                if (token.equals(t.get("token")) && key.equals(t.get("member")) && t.get("productId").equals(r.p("iapProductId")))
                    return AppServer.ok(obj("transactionId", e.getKey()));
            }
            // a held receipt whose first verification failed completes this member's issued transaction of the product
            String id = transactions.entrySet().stream().filter(e -> key.equals(e.getValue().get("member"))
                    && e.getValue().get("productId").equals(r.p("iapProductId")) && "ISSUED".equals(e.getValue().get("state")))
                    .map(Map.Entry::getKey).findFirst().orElse(null);
            if (id == null) return AppServer.fail("IFH_8206", "no purchase with this token");
            return record(r, key, token, id);
        }
        Map<String, String> t = transactions.get(String.valueOf(r.p("transactionId")));
        if (t == null || !key.equals(t.get("member")) || !t.get("productId").equals(r.p("productId")) || !"ISSUED".equals(t.get("state"))
                || transactions.values().stream().anyMatch(o -> token.equals(o.get("token"))))
            return AppServer.fail("IFH_8206", "unknown or used transaction " + r.p("transactionId"));
        return record(r, key, token, r.p("transactionId"));
    }

    /** The store's token verified for the transaction: the member holds the product from now on. */
    private Resp record(Req r, String key, String token, String id) {
        Map<String, String> t = transactions.get(id);
        t.put("token", token);
        t.put("state", "VERIFIED");
        String expireDay = str(product(t.get("productId"), "EN", r.base), "expireDay", "0");
        app.members.get(key).purchases.add(new LinkedHashMap<>(obj("productId", t.get("productId"), "productType", "inapp",
                "expireDate", expireDay.equals("0") ? "0" : LocalDate.now().plusDays(Long.parseLong(expireDay)).format(DateTimeFormatter.BASIC_ISO_DATE),
                "transactionId", id)));
        return AppServer.ok(obj("transactionId", id));
    }

    // ---- POST /product/finish_purchase.do  sessionKey&transactionId : the store consumed the purchase ----
    private synchronized Resp finish(Req r) {
        String key = memberKey(r);
        Map<String, String> t = transactions.get(String.valueOf(r.p("transactionId")));
        if (key == null) return AppServer.fail(AppServer.BAD_SESSION, "not a member session");
        if (t == null || !key.equals(t.get("member")) || !"VERIFIED".equals(t.get("state")))
            return AppServer.fail("IFH_8206", "no verified transaction " + r.p("transactionId"));
        t.put("state", "FINISHED");
        return AppServer.ok(obj("transactionId", r.p("transactionId")));
    }

    // ---- GET /product/purchase_terms.html?ticket&lang : the paid terms page; its script answers the app's bridge ----
    private Resp termsPage(Req r) {
        String ticket = String.valueOf(r.p("ticket"));
        if (!termsTickets.containsKey(ticket)) return page(404, "<p>unknown or used ticket</p>");
        Map<String, Object> t = map(StubServer.prep(terms, lang(r), r.base));
        String agree = r.base + "/massivear/product/purchase_terms_agree.do?ticket=" + ticket;
        return page(200, "<h1>" + t.get("title") + "</h1><p>" + t.get("text") + "</p>"
                + "<button id=\"agree\" onclick=\"answer('" + agree + "', 'AGREE_PAYMENT')\">Agree</button> "
                + "<button id=\"disagree\" onclick=\"answer('', 'DISAGREE_PAYMENT')\">Disagree</button>" + LoginServer.ANSWER_SCRIPT);
    }

    // ---- GET /product/purchase_terms_agree.do?ticket : the member agreed ----
    private Resp termsAgree(Req r) {
        String key = termsTickets.remove(String.valueOf(r.p("ticket")));
        if (key == null) return page(404, "<p>unknown or used ticket</p>");
        agreed.add(key);
        return page(200, "<h1>AGREE_PAYMENT</h1>");
    }

    private static Resp page(int status, String body) {
        return Resp.bytes(status, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The product in the app's shape (names in lang, "{base}" resolved), or null if unknown. */
    Map<String, Object> product(String productId, String lang, String base) {
        for (Object o : products) {
            Map<String, Object> p = map(o);
            if (p.get("productId").equals(productId)) {
                Map<String, Object> out = map(StubServer.prep(p, lang, base));
                out.remove("iapPlatforms");
                return out;
            }
        }
        return null;
    }

    // ---- GET /product/product_list.do?iapPlatform&lang&productIds... : one entry per requested id, in order ----
    private Resp productList(Req r) {
        String platform = r.p("iapPlatform"), lang = r.p("lang") == null ? "EN" : r.p("lang").toUpperCase();
        if (platform == null || r.all("productIds").isEmpty()) return AppServer.fail(AppServer.BAD_PARAM, "iapPlatform and productIds are required");
        List<Object> out = new ArrayList<>();
        for (String id : r.all("productIds")) {
            Map<String, Object> p = product(id, lang, r.base);
            boolean sold = products.stream().anyMatch(o -> id.equals(map(o).get("productId")) && list(map(o).get("iapPlatforms")).contains(platform));
            if (p != null && sold) out.add(p);
        }
        return AppServer.ok(obj("pgSize", String.valueOf(out.size()), "pgNum", "0", "count", String.valueOf(out.size()), "productList", out));
    }
}
