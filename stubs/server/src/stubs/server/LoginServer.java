/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers social login, terms pages, the Apple login page, the T-ID init and SSO hosts.
 */
package stubs.server;

import stubs.server.StubServer.Route;

import java.nio.file.Path;
import java.util.Map;

final class LoginServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;

    LoginServer(AppServer app, Path data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void register(Map<String, Route> routes) {
    }
}
