/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers in-app purchase: product_list.do, purchase.do, verify_purchase.do, finish_purchase.do.
 * Products are the data file billing_products.json (per-language names, the store platforms
 * "G"/"O"/"A" that sell each one, previews and the menu nodes it unlocks).
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;

final class BillingServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;
    private final List<Object> products;

    BillingServer(AppServer app, Path data) throws IOException {
        this.app = app;
        this.data = data;
        products = list(StubServer.readJson(data.resolve("billing_products.json")));
    }

    @Override
    public void register(Map<String, Route> routes) {
        routes.put("/product/product_list.do", new Route("GET", this::productList));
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
