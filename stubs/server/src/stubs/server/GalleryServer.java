/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the open gallery: main_layout.do for serviceId "2", ugc/*.do, detail_list.do, code_list.do.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class GalleryServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    GalleryServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
