/*
 * Checks the start after an earlier login: setUp logs in with T-ID in a first launch and stops it,
 * and each test then launches again through LoginSteps.startApp, which starts a fresh process. The
 * tests read StubServer's request log and session map. They also read the saved session key and
 * platform from PreferenceManager. One test expects a request to ssologin.do with no pre-member
 * login, and the T-ID member session. The other replaces the SSO host first and expects a fallback
 * to a "premember:" session with platform NONE and no login.
 */
package com.skt.massivear.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.server.StubServer;

/** The start logs in again with the platform of the last login (here T-ID, through the SSO host's auto login). */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    /**
     * LoginSteps::startServer also points the tid.init.url and tid.sso.host system properties at
     * the stub's port.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(LoginSteps::startServer);

    @Before
    public void setUp() throws Exception {
        ActivityController<MessagingUnityPlayerActivity> first = LoginSteps.startApp();
        LoginSteps.openLogin(first.get());
        LoginSteps.tidSignIn(first.get(), "seo.park", "tid-pass-1");
        assertTrue(LoginSteps.memberSession("member:T:stub-tid-token-1"));
        // The activity is not destroyed here; the next startApp runs freshProcess before it
        // launches.
        first.pause().stop(); // the process ends: a new one starts the app again
    }

    @Test
    public void nextStartLogsInWithTheSavedTid() throws Exception {
        // This drops setUp's own login requests, so the ssologin.do request below must come from
        // the relaunch.
        StubServer.clearRequests();
        MessagingUnityPlayerActivity app = LoginSteps.startApp().get();

        List<String> requests = StubServer.requests();
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /sso/api/v1/ssologin.do")));
        assertTrue(requests.stream().noneMatch(r -> r.startsWith("POST /massivear/premember/login.do")));
        // The session key saved by the first launch still maps to the T-ID member's session.
        assertEquals("member:T:stub-tid-token-1", StubServer.sessions().get(PreferenceManager.getSessionKey()));
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void failedAutoLoginFallsBackToPreMemberLogin() throws Exception {
        AppLauncher.startServer(); // a new SSO host: the saved SSO session is unknown there
        MessagingUnityPlayerActivity app = LoginSteps.startApp().get();

        assertTrue(StubServer.requests().stream().anyMatch(r -> r.startsWith("POST /sso/api/v1/ssologin.do")));
        assertTrue(StubServer.sessions().get(PreferenceManager.getSessionKey()).startsWith("premember:"));
        // After the fallback, the saved platform is reset to NONE.
        assertEquals(PlatformType.NONE, PreferenceManager.getLoginPlatformType());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
