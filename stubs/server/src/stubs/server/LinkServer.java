/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers push, deep links and the event page: short links and logs.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class LinkServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    LinkServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
