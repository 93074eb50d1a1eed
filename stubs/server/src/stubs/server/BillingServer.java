/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers in-app purchase: product_list.do, purchase.do, verify_purchase.do, finish_purchase.do.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class BillingServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    BillingServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
