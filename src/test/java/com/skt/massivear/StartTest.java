/*
 * Checks the start chain under Robolectric against the stub server. In the served start, the
 * depth-one menu fills with the three served items after the expected requests and Unity messages.
 * A second activity copy that is not task root finishes itself and leaves the first as the static
 * instance. A closed-server status shows its message, OK finishes the activity, and the chain
 * stops before app_info.do. Each test reads what happened from the static recorders of StubServer
 * and UnityPlayer.
 */
package com.skt.massivear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds one test object per test method, so each test gets its own Server rule instance
     * wrapped around it.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void startChainReachesMainScreenWithServedMenuTree() {
        ActivityController<MessagingUnityPlayerActivity> controller = AppLauncher.launch();
        MessagingUnityPlayerActivity activity = controller.get();

        // The list counts as ready only when it is found, visible, has an adapter and holds
        // exactly 3 items; a partly built list fails the 30-second wait.
        assertTrue(AppLauncher.runUntil(() -> {
            RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);
            return depthOne != null && depthOne.getVisibility() == View.VISIBLE
                    && depthOne.getAdapter() != null && depthOne.getAdapter().getItemCount() == 3;
        }, 30000));

        // Joining all recorded requests lets each path be matched as a substring anywhere, so the
        // order of the requests is not checked.
        String requests = String.join("\n", StubServer.requests());
        for (String path : new String[] {"status.info", "app_info.do", "premember/login.do", "menutree.do", "menutree_tra_list.do"}) {
            assertTrue(path, requests.contains(path));
        }
        // m[1] is the method name in each recorded Unity call; the argument is not checked.
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("GetTraNodeTree")));
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("ContentTRASizeCheck")));
    }

    @Test
    public void aSecondCopyOutsideTheTaskRootFinishesAndLeavesTheFirstOneRunning() {
        AppLauncher.freshProcess();
        MessagingUnityPlayerActivity first = AppLauncher.launch().get();
        assertTrue(AppLauncher.mainScreen(first));

        ActivityController<MessagingUnityPlayerActivity> second = Robolectric.buildActivity(MessagingUnityPlayerActivity.class);
        // This must be set before create(), because onCreate is where the copy sees that it is not
        // the task root and finishes.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        second.destroy();

        // The second copy's create and destroy must leave the static instance pointing at the
        // first activity.
        assertSame(first, MessagingUnityPlayerActivity.getInstance());
    }

    @Test
    public void closedServerShowsItsMessageAndOkFinishes() {
        // The status is set before launch because the status request comes first in the chain.
        StubServer.setServerStatus("8000", "점검 중입니다", "Closed for maintenance");
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();

        // The message may be found in the activity's own views or through AppLauncher.popupView,
        // so either one ends the wait.
        assertTrue(AppLauncher.runUntil(() -> activity.findViewById(R.id.popup_content) != null
                || AppLauncher.popupView(activity, R.id.popup_content) != null, 20000));
        TextView content = AppLauncher.popupView(activity, R.id.popup_content);
        assertEquals("Closed for maintenance", content.getText().toString());
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();
        AppLauncher.runUntil(activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
        // No app_info.do request shows that the closed status stops the chain before its next
        // step.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("app_info.do")));
    }
}
