/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the photo/video editor: file_list.do (fonts, stickers, filters, frames, BGM), the Giphy API and the sound list host.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class EditorServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    EditorServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
