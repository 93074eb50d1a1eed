/*
 * Starts the app with view intents from Links.link, both as the launch intent and as new intents
 * to a running activity, and checks where each link leads. Results come from the node ids the app
 * sends Unity, the base fragment's current page and the requests the stub server recorded.
 * Robolectric's started-activity queue covers links that leave the app. Each test begins and ends
 * with AppLauncher.freshProcess. waitForMainScreen must pass before any check, because queued
 * links run only after the main screen is up.
 */
package com.skt.massivear.links;

import static com.skt.massivear.links.Links.firstSelectedNode;
import static com.skt.massivear.links.Links.link;
import static com.skt.massivear.links.Links.waitForMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.util.WebBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        // Resetting before and after keeps first-start behaviour, such as the tutorial and notice
        // in noticeLinkOpensItsPage, the same for every test.
        AppLauncher.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        AppLauncher.freshProcess();
    }

    private static boolean detailShownFor(MessagingUnityPlayerActivity activity, String hashId) {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The detail counts as shown only if the top fragment in the content view is a visible
        // DetailFragment and the stub server saw a detail_list.do request for this id, matched in
        // its recorded form hashId=[id].
        return top instanceof DetailFragment && top.isVisible() && StubServer.requests().stream()
                .anyMatch(r -> r.contains("/social/ugc/detail_list.do") && r.contains("hashId=[" + hashId + "]"));
    }

    @Test
    public void nodeLinkSelectsItsNodeAfterStart() {
        MessagingUnityPlayerActivity activity = AppLauncher.launch(link("jumpar://jumpar_host?page=NODETREE&nodeId=k200")).get();
        waitForMainScreen(activity);

        assertEquals("k200", firstSelectedNode()); // instead of the default node k100
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).loggedEvents();
        // reduce keeps the last INTENT_APP_START event, so the newest start is the one checked;
        // get throws if none was logged, which fails the test.
        FirebaseAnalytics.Event log = events.stream().filter(e -> e.name.equals("INTENT_APP_START")).reduce((a, b) -> b).get();
        assertEquals("NODETREE", log.params.getString("INTENT_PAGE"));
        assertEquals("k200", log.params.getString("INTENT_NODEID"));
    }

    @Test
    public void nodeLinkToADepthTwoNodeSelectsItOnceItsParentHasDownloaded() {
        MessagingUnityPlayerActivity activity = AppLauncher.launch(link("jumpar://jumpar_host?page=NODETREE&nodeId=k220")).get();
        waitForMainScreen(activity);

        // A depth-two node can only be selected once its parent has loaded, so the test waits for
        // a ContentNodeSelect message for k220 instead of reading the first selection.
        AppLauncher.waitFor(() -> AppLauncher.sent("ContentNodeSelect", "k220"));
        assertFalse(AppLauncher.sent("ContentNodeSelect", "k210")); // not the parent's default child
    }

    @Test
    public void ugcDetailLinkOpensTheDetail() {
        MessagingUnityPlayerActivity activity = AppLauncher.launch(link("jumpar://jumpar_host?page=UGC_DETAIL&hashId=u0001")).get();
        waitForMainScreen(activity);

        // There are two waits: first the detail fragment and its request, then the content text,
        // which fills in later from the response.
        assertTrue(AppLauncher.runUntil(() -> detailShownFor(activity, "u0001"), 10000));
        assertTrue(AppLauncher.runUntil(() -> {
            TextView text = activity.findViewById(R.id.detail_item_content_tv);
            return text != null && text.getText().toString().equals("#daily morning walk 1"); // the first post
        }, 10000));
    }

    @Test
    public void linksWhileRunningOpenTheirPages() {
        ActivityController<MessagingUnityPlayerActivity> app = AppLauncher.launch();
        MessagingUnityPlayerActivity activity = app.get();
        waitForMainScreen(activity);

        app.newIntent(link("jumpar://jumpar_host?page=TOTALMENU"));
        // TOTALMENU maps to page 0 and AROPENGALLERY to page 2; when the 3000 ms pass without a
        // match, the assertEquals after the wait reports the actual page index, which a bare
        // assertTrue on runUntil would not.
        AppLauncher.runUntil(() -> FragmentHelper.getBaseFragment().getCurrentItem() == 0, 3000);
        assertEquals(0, FragmentHelper.getBaseFragment().getCurrentItem());

        app.newIntent(link("jumpar://jumpar_host?page=AROPENGALLERY"));
        AppLauncher.runUntil(() -> FragmentHelper.getBaseFragment().getCurrentItem() == 2, 3000);
        assertEquals(2, FragmentHelper.getBaseFragment().getCurrentItem());

        // a shared short link: its path is the post's hash id
        app.newIntent(link("https://web-link.example/u0002"));
        // A short link is routed by its path alone, so u0002 must produce the same detail request
        // as a UGC_DETAIL link.
        assertTrue(AppLauncher.runUntil(() -> detailShownFor(activity, "u0002"), 10000));

        app.newIntent(link("jumpar://jumpar_host?page=EVENT_WEBVIEW&webview_id=EVENT_1"));
        assertTrue(AppLauncher.runUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // peek leaves the intent in the queue, so getNextStartedActivity below can still take
            // it and read its URL.
            return next != null && WebBrowserActivity.class.getName().equals(next.getComponent().getClassName());
        }, 10000));
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(WebBrowserActivity.EXTRA_URL);
        // The URL is also the failure message, and only its path ending is checked, which leaves
        // the host open.
        assertTrue(url, url.endsWith("/massivear/web/event_1.html"));
    }

    @Test
    public void noticeLinkOpensItsPage() {
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        waitForMainScreen(activity);
        // On a first start the tutorial covers the screen, so it is closed before the notice can
        // be tapped.
        assertTrue(AppLauncher.runUntil(() -> activity.findViewById(R.id.tutorial_close_btn) != null, 5000));
        activity.findViewById(R.id.tutorial_close_btn).performClick(); // the first start's tutorial, then the notice
        assertTrue(AppLauncher.runUntil(() -> activity.findViewById(R.id.notice_image) != null, 5000));

        activity.findViewById(R.id.notice_image).performClick();

        // Tapping the notice image starts a view intent for the notice page instead of opening it
        // inside the app.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("/massivear/web/notice_1.html"));
        // The condition is never true, so this call only waits out 300 ms, after which the notice
        // must be gone from the view tree.
        AppLauncher.runUntil(() -> false, 300);
        assertNull(activity.findViewById(R.id.notice_image));
    }

    @Test
    public void unknownPagesAndForeignLinksDoNothingInTheApp() {
        ActivityController<MessagingUnityPlayerActivity> app = AppLauncher.launch(link("jumpar://jumpar_host?page=NO_SUCH_PAGE"));
        MessagingUnityPlayerActivity activity = app.get();
        waitForMainScreen(activity);
        // An unknown page is ignored at start: the default node k100 is selected and page 1 stays
        // current.
        assertEquals("k100", firstSelectedNode());
        assertEquals(1, FragmentHelper.getBaseFragment().getCurrentItem());

        // A jumpar link to another host and a market link must neither change the page nor start
        // an activity.
        app.newIntent(link("jumpar://other_host?page=TOTALMENU"));
        app.newIntent(link("market://details?id=other"));
        // A fixed 500 ms wait, since there is no event to wait for when nothing should happen.
        AppLauncher.runUntil(() -> false, 500);
        assertEquals(1, FragmentHelper.getBaseFragment().getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // web links to other hosts leave the app for the browser
        app.newIntent(link("https://www.example.com/page?page=TOTALMENU"));
        // An https link to a host other than the short-link host is passed on as a view intent
        // with its data unchanged, query included.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.com/page?page=TOTALMENU", browser.getDataString());
        assertEquals(1, FragmentHelper.getBaseFragment().getCurrentItem());
    }

    @Test
    public void detailLinksWithoutTheGalleryPageDoNothing() throws Exception {
        // the server blocks all login: the main screen is built without its open gallery page
        Path data = Files.createTempDirectory("links-data");
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            // Each stub data file is copied to a fresh temp folder, so the edit below changes only
            // this test's copy.
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, data.resolve(f.getFileName()));
        }
        Path appJson = data.resolve("app.json");
        // The regex captures everything from the BLOCK_LOGIN_ALL key up to its value, kept inside
        // one JSON object by [^}]*, and swaps only the value: "value": "N" in that entry becomes
        // "value": "Y".
        Files.writeString(appJson, Files.readString(appJson).replaceAll("(\"BLOCK_LOGIN_ALL\"[^}]*\"value\": *)\"N\"", "$1\"Y\""));
        // The property is cleared in finally, so it applies only to this startServer call, even
        // when startup throws.
        System.setProperty("stub.server.data", data.toString());
        try {
            AppLauncher.startServer();
        } finally {
            System.clearProperty("stub.server.data");
        }

        ActivityController<MessagingUnityPlayerActivity> app = AppLauncher.launch(link("jumpar://jumpar_host?page=UGC_DETAIL&hashId=u0001"));
        waitForMainScreen(app.get());
        app.newIntent(link("https://web-link.example/u0002"));
        AppLauncher.runUntil(() -> false, 500);

        // With the gallery page absent, neither the start link nor the short link may move off
        // page 1 or ask the server for a detail.
        assertEquals(1, FragmentHelper.getBaseFragment().getCurrentItem());
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("detail_list.do")));
    }
}
