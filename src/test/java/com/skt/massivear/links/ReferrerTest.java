/*
 * Plants a Play Store install referrer with a click time, launches the app and checks whether it
 * opens its in-app web browser on the event page the referrer names. Each test starts and ends
 * with AppLauncher.freshProcess, so app state from one test does not carry into the next. nextPage
 * drains the shadow activity's queue of started intents and keeps the first one aimed at
 * WebBrowserActivity. A click from a minute ago opens the page once and not on a later start; a
 * click just over an hour old opens nothing.
 */
package com.skt.massivear.links;

import static com.skt.massivear.links.Links.playStoreWithReferrer;
import static com.skt.massivear.links.Links.waitForMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.util.WebBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The install referrer: a store link clicked within the last hour, naming the event page. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    /**
     * The first test expects this referrer to lead to a page URL ending in
     * /massivear/web/event_1.html.
     */
    private static final String EVENT_REFERRER = "https://web-link.example/?page=EVENT_WEBVIEW&webview_id=EVENT_1";

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        AppLauncher.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        AppLauncher.freshProcess();
    }

    /**
     * getNextStartedActivity removes each intent it returns, so intents for other activities are
     * skipped and lost; an intent with no component counts as null and is skipped; null means no
     * web page was started.
     */
    private static Intent nextPage(MessagingUnityPlayerActivity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (WebBrowserActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void recentReferrerOpensTheEventPageOnce() throws Exception {
        // The click time is in epoch seconds: now minus 60, well inside the hour.
        playStoreWithReferrer(EVENT_REFERRER, System.currentTimeMillis() / 1000 - 60);
        ActivityController<MessagingUnityPlayerActivity> first = AppLauncher.launch();
        waitForMainScreen(first.get());
        // peekNextStartedActivity does not consume the intent, so nextPage still finds it on the
        // next line.
        AppLauncher.runUntil(() -> shadowOf(first.get()).peekNextStartedActivity() != null, 5000);

        Intent page = nextPage(first.get());
        String url = page.getStringExtra(WebBrowserActivity.EXTRA_URL);
        assertTrue(url, url.endsWith("/massivear/web/event_1.html"));

        // the app's next start (a new process) does not open it again
        first.pause().stop().destroy();
        // playStoreWithReferrer is not called again, so the referrer planted above is still there
        // when the app starts the second time.
        AppLauncher.freshProcess();
        MessagingUnityPlayerActivity again = AppLauncher.launch().get();
        waitForMainScreen(again);
        assertNull(nextPage(again));
    }

    @Test
    public void clickOlderThanAnHourIsNotFollowed() {
        // 3601 seconds is one second past the hour.
        playStoreWithReferrer(EVENT_REFERRER, System.currentTimeMillis() / 1000 - 3601);
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        waitForMainScreen(activity);
        // The condition never holds, so this just runs the app for the whole 1000 before the
        // negative check.
        AppLauncher.runUntil(() -> false, 1000);

        assertNull(nextPage(activity));
        // Exactly one app_info.do request is expected, even though the referrer is ignored.
        assertEquals(1, StubServer.requests().stream().filter(r -> r.contains("app_info.do")).count());
    }
}
