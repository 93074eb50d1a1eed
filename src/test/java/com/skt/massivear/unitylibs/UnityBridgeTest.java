/*
 * Checks UnityBridge from both sides: calls made through it reach Unity as messages, and Unity's
 * answers reach the listeners registered through it, with the activity's handlers in between. Each
 * test launches the app to its main screen. The recording and node tests record which listener
 * callbacks fire and poll for them. The last test invokes Unity's progress and native-UI handlers
 * and then inspects the activity's fragments, fields and views.
 */
package com.skt.massivear.unitylibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnNodeEventResultListener;
import com.skt.massivear.unity.OnRecordingListener;
import com.skt.massivear.util.MenuTreeManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** UnityBridge, the second Unity interface: its handlers and the listeners it shares with the activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        AppLauncher.freshProcess();
        activity = AppLauncher.launch().get();
        // Here mainScreen's boolean result is asserted, so setUp fails if the main screen is not
        // reached.
        assertTrue(AppLauncher.mainScreen(activity));
    }

    @Test
    public void recordingStartedThroughTheBridgeHearsStartAndCancelFromUnity() {
        // Records callback names in arrival order so the test can check both which callbacks fired
        // and their sequence.
        List<String> heard = new ArrayList<>();
        // The trailing 1 is sent to Unity as the payload "1" of the StartRecording message.
        UnityBridge.getInstance().StartRecording(new OnRecordingListener() {
            @Override public void onSuccess(String filePath) { heard.add("success"); }
            @Override public void onFail() { heard.add("fail"); }
            @Override public void onStart() { heard.add("start"); }
            @Override public void onCancel() { heard.add("cancel"); }
        }, 1);
        // Unity answers StartRecording through the activity's handler ...
        assertTrue(AppLauncher.runUntil(() -> heard.contains("start"), 5000));
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("StartRecording") && m[2].equals("1")));

        // ... and a cancelled recording through the bridge's, which the activity lacks.
        UnityBridge.getInstance().CancelRecording();
        assertTrue(AppLauncher.runUntil(() -> heard.contains("cancel"), 5000));
        // The exact list shows that neither success nor fail fired around the start and the
        // cancel.
        assertEquals(List.of("start", "cancel"), heard);
    }

    @Test
    public void nodeEventListenedThroughTheBridgeGetsTheActivitysResult() {
        // The first node of depth 1 that MenuTreeManager holds after the main screen has loaded.
        MenuTree.Node node = MenuTreeManager.getInstance().getNodeList(1).get(0);
        List<String> heard = new ArrayList<>();
        UnityBridge.getInstance().ContentNodeEventSelect(node, new OnNodeEventResultListener() {
            @Override public void onNodeEventSuccess(String nodeId) { heard.add("success " + nodeId); }
            @Override public void onNodeEventFail(String nodeId) { heard.add("fail " + nodeId); }
        });
        assertTrue(AppLauncher.runUntil(() -> !heard.isEmpty(), 5000));
        // Either success or fail passes; only the node id the result carries is checked.
        assertTrue(heard.get(0).endsWith(" " + node.id));
    }

    @Test
    public void progressAndUiStatusFromUnityReachTheActivity() {
        // Invokes the named handler as Unity would. The dialog may appear later, hence the poll.
        UnityPlayer.call("OnShowProgress");
        assertTrue(AppLauncher.runUntil(() -> progressShown(), 5000));
        UnityPlayer.call("OnHideProgress");
        assertTrue(AppLauncher.runUntil(() -> !progressShown(), 5000));

        UnityBridge.getInstance().SetNativeUIStatus("HA");
        // The condition is never true, so this only lets 200 ms of pending work run; its result is
        // ignored.
        AppLauncher.runUntil(() -> false, 200);
        // "HA" clears isViewPagerControl and hides the depth-1 list; "SA" turns both back on.
        assertFalse(activity.isViewPagerControl);
        assertEquals(View.GONE, activity.findViewById(R.id.depth_1_recycler_view).getVisibility());
        UnityBridge.getInstance().SetNativeUIStatus("SA");
        AppLauncher.runUntil(() -> false, 200);
        assertTrue(activity.isViewPagerControl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.depth_1_recycler_view).getVisibility());
    }

    private boolean progressShown() {
        // Progress counts as shown only if a DialogFragment tagged "progress" exists and its
        // dialog exists and is showing. A missing or dismissed fragment counts as hidden.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("progress");
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
    }
}
