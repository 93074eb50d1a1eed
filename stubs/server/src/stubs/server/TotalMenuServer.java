/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the total menu: main_layout.do for serviceId "X", social battle, comments, event banners, SNS file lists, the Instagram embed.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class TotalMenuServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    TotalMenuServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
