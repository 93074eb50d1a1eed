/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the AR main screen: cluster_list.do and the like.
 *
 * Data: mainscreen_clusters.json (clusterSetId -> its clusters, each with GPS points x = latitude,
 * y = longitude, r = radius in metres). The notice banners come from AppServer's banner_list.do.
 * Error codes: IFH_7001 missing clusterSetId.
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static stubs.server.AppServer.BAD_PARAM;
import static stubs.server.AppServer.fail;
import static stubs.server.AppServer.ok;
import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;

final class MainScreenServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;
    private Map<String, Object> clusters;

    MainScreenServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) throws IOException {
        clusters = map(StubServer.readJson(data.resolve("mainscreen_clusters.json")));
        routes.put("/zoo/cluster_list.do", new Route("GET", this::clusterList));
    }

    // ---- /zoo/cluster_list.do?lang&clusterSetId : the clusters of one set, in their order ----
    private Resp clusterList(Req r) {
        String set = r.p("clusterSetId");
        if (set == null || set.isBlank()) return fail(BAD_PARAM, "clusterSetId is required");
        String lang = r.p("lang") == null ? "EN" : r.p("lang").toUpperCase();
        List<Object> found = list(StubServer.prep(clusters.get(set), lang, r.base));
        return ok(obj("pgNum", 1, "pgSize", found.size(), "count", found.size(), "clusterList", found));
    }
}
