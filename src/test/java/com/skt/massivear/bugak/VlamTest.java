package com.skt.massivear.bugak;

import static org.junit.Assert.assertTrue;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.vlam.VlamListFragment;
import com.skt.massivear.fragment.vlam.VlamMainFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The Vlam place: the place list selects its content, Unity's NativeVlamEvent statuses open and close its screen. */
@RunWith(RobolectricTestRunner.class)
public class VlamTest {
    private MessagingUnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        PlaceAr.startServer();
        activity = PlaceAr.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void placeListToVlamMainAndBackOnUnityStatuses() {
        PlaceAr.openPlaceList(activity);
        PlaceAr.tap(activity.findViewById(R.id.jump_place_dsg));
        // the camera pauses and the place's menu node is selected in the scene, with a loading sign
        PlaceAr.waitFor(() -> PlaceAr.sent("ContentNodeSelect", "p100"));
        assertTrue(PlaceAr.sent("ContentARCameraPause", null));
        assertTrue(PlaceAr.shown(activity, R.id.progress_popup));
        assertTrue(FragmentHelper.getBaseFragment().placeAR);

        UnityPlayer.call("OnSetNativeVlamEvent", "open");
        PlaceAr.waitFor(() -> FragmentHelper.getLastFragment() instanceof VlamMainFragment
                && PlaceAr.shown(activity, R.id.main_screen_ui_layout_group));
        assertTrue(PlaceAr.sent("NativeVlamEvent", "debugUiOff"));
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("NativeVlamEvent") && m[2].startsWith("arobject_false_")));

        UnityPlayer.call("OnSetNativeVlamEvent", "close");
        PlaceAr.waitFor(() -> FragmentHelper.getLastFragment() instanceof VlamListFragment
                && PlaceAr.shown(activity, R.id.jump_place_dsg));
    }
}
