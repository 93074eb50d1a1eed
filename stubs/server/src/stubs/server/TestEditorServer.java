/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the sound list host of
 * com.example.testeditor (SoundAPIClient, pointed here by the "massivear.sound" setting): GET /music/.../<name>
 * gives the named sound, a one-second tone made from the name (EditorServer.tone).
 */
package stubs.server;

import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class TestEditorServer implements StubServer.Area {
    TestEditorServer(AppServer app, Path data) {
    }

    @Override
    public void register(Map<String, Route> routes) {
        routes.put("/music", new Route("GET", r -> Resp.bytes(200, "audio/wav",
                EditorServer.tone(r.path.substring(r.path.lastIndexOf('/') + 1)))));
    }
}
