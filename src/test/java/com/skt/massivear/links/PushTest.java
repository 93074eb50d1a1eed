/*
 * Checks push messages and topic subscriptions. It covers a message handed to
 * JumpAppFirebaseMessagingService while the app runs, and a launch intent carrying a tapped
 * notification's extras. It also covers the topic changes queued at start and when the marketing
 * switch is flipped. Each test runs between two AppLauncher.freshProcess calls.
 */
package com.skt.massivear.links;

import static com.skt.massivear.links.Links.waitForMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.messaging.JumpAppFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.kyleduo.switchbutton.SwitchButton;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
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

    /** Topic changes Firebase Messaging keeps until Google Play services (absent here) sends them. */
    private static String pendingTopicChanges(Context context) {
        // The queue is read straight from the messaging library's preferences, and the empty
        // default makes contains checks fail until a change is queued.
        return context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    @Test
    public void pushWithALinkWhileRunningOpensIt() {
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        RemoteMessage message = new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                .addData("ACTION_LINK", "https://www.example.com/event").build();

        // The service is built and created through Robolectric and its onMessageReceived called
        // directly, as a delivered message would reach it.
        Robolectric.buildService(JumpAppFirebaseMessagingService.class).create().get().onMessageReceived(message);

        // A message with ACTION_LINK must open its URL as a view intent while the app runs.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/event", opened.getDataString());
    }

    @Test
    public void tappedStorePushOpensTheStore() {
        // A tapped notification is modelled as a main launch intent with the message data as
        // extras; ACTION_STORE must lead to the store page for this app's own package.
        Intent tapped = new Intent(Intent.ACTION_MAIN).putExtra("ACTION_STORE", "update");
        MessagingUnityPlayerActivity activity = AppLauncher.launch(tapped).get();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.skt.massivear", opened.getDataString());
    }

    @Test
    public void startAndMarketingSwitchChangeTheTopics() {
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        waitForMainScreen(activity);
        // S! marks a subscribe in this queue, and the start must subscribe to jumpar_all.
        assertTrue(AppLauncher.runUntil(() -> pendingTopicChanges(activity).contains("S!jumpar_all"), 5000));

        activity.findViewById(R.id.etc_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.setting_btn).performClick();
        assertTrue(AppLauncher.runUntil(() -> activity.findViewById(R.id.setting_layout) != null, 5000));
        boolean agreed = ((SwitchButton) activity.findViewById(R.id.setting_service_access_btn)).isChecked();
        activity.findViewById(R.id.setting_service_access_layout).performClick();

        // The tap flips the switch from its current state, so the expected change depends on it:
        // agreed true means consent is withdrawn and U!mkt_agree is queued, while false queues
        // S!mkt_agree.
        String change = (agreed ? "U!" : "S!") + "mkt_agree";
        assertTrue(AppLauncher.runUntil(() -> pendingTopicChanges(activity).contains(change), 5000));
    }
}
