/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers settings, purchase box, storage and coupons: member logout/delete, marketing flags, purchases, coupons.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class AccountServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    AccountServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
