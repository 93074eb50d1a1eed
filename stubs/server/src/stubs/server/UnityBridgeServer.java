/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the TRA
 * download notice UnityBridge sends once a node's packages are downloaded
 * (massivear2/tra_download_notice.do): it keeps each notice.
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class UnityBridgeServer implements StubServer.Area {
    /** Notices received, oldest first: "nodeId|traIds|firebaseId|isMember". */
    final List<String> notices = new CopyOnWriteArrayList<>();

    UnityBridgeServer(AppServer app, Path data) {
    }

    @Override
    public void register(Map<String, Route> routes) {
        routes.put("/massivear2/tra_download_notice.do", new Route("POST", this::traDownloadNotice));
    }

    // ---- POST /massivear2/tra_download_notice.do  firebaseId, traIds, nodeId, isMember ----
    private Resp traDownloadNotice(Req r) {
        String id = r.p("firebaseId"), node = r.p("nodeId");
        if (id == null || id.isBlank() || node == null || node.isBlank()) return AppServer.fail(AppServer.BAD_PARAM, "firebaseId and nodeId are required");
        notices.add(node + "|" + r.p("traIds") + "|" + id + "|" + r.p("isMember"));
        return AppServer.ok(null);
    }
}
