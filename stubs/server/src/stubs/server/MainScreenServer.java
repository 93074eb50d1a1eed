/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the AR main screen (issue: main screen): cluster_list.do and the like.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class MainScreenServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    MainScreenServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
