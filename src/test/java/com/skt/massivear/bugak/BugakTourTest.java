/*
 * Robolectric tests cover the tour after PlaceAr.enterTour has brought it up. Each test then plays
 * the scene's side by calling the bridge's methods by name through UnityPlayer.callOn. The tests
 * check the popups that appear, the messages sent back to Unity, and the Room databases, which are
 * read off the main thread through offMain. Content start and completion lead to a stamp or a
 * ranking; a photo inside a content leads to a stamp and then the editor.
 */
package com.skt.massivear.bugak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.bugak.contents.database.GameData;
import com.skt.massivear.fragment.bugak.contents.database.GameDatabase;
import com.skt.massivear.fragment.bugak.stamp.database.StampData;
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** The tour's contents, started and ended by the scene (Unity): stamps kept in Room, the game ranking, a capture. */
@RunWith(RobolectricTestRunner.class)
public class BugakTourTest {
    /**
     * Each test gets a fresh activity from setUp; the database helpers also use it as their
     * context.
     */
    private MessagingUnityPlayerActivity activity;

    /**
     * The server is started through PlaceAr::startServer, so the menu tree holds the place-AR
     * nodes enterTour needs.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(PlaceAr::startServer);

    @Before
    public void setUp() throws Exception {
        activity = PlaceAr.start();
    }

    /** Room refuses the main thread: read as the app does, off it. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        // Each call makes a new single-thread executor and blocks on get(); a failing query
        // surfaces as an ExecutionException thrown from the test.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private List<String> stampTypes() throws Exception {
        // Only the stamp types are compared, in the order the DAO's getAll returns them.
        return offMain(() -> StampDatabase.Companion.getInstance(activity).stampDao().getAll())
                .stream().map(StampData::getType).collect(Collectors.toList());
    }

    @Test
    public void finishedContentEarnsAStampKeptAndShown() throws Exception {
        // The returned bridge is the object the scene would call; the test uses it in place of
        // Unity.
        Object bridge = PlaceAr.enterTour(activity);
        UnityPlayer.callOn(bridge, "onStartContent", "DOG");
        // "DOG" becoming the title "Dog" shows that onStartContent reached the tour's screen
        // before the content is completed.
        AppLauncher.waitFor(() -> "Dog".contentEquals(((TextView) activity.findViewById(R.id.bugak_title_tv)).getText()));
        // The completion score is 0 here; the stamp dialog, not the game ranking, is expected for
        // this content.
        UnityPlayer.callOn(bridge, "onCompleteContent", "DOG", 0);
        // popupView returns null until the stamp dialog is shown, so this polls until it appears.
        AppLauncher.waitFor(() -> AppLauncher.popupView(activity, R.id.bugak_stamp_dialog_title) != null);
        // A null argument makes sent() match OnPauseContent whatever its argument was.
        assertTrue(PlaceAr.sent("OnPauseContent", null));
        // Exactly one stamp, of type DOG, is in the database after one completion.
        assertEquals(List.of("DOG"), stampTypes());
        // "my stamps": the tour's main, with the stamp board over it
        PlaceAr.click(AppLauncher.popupView(activity, R.id.bugak_stamp_dialog_left_btn));
        // The first stamp slot turns on, while the next line checks that the second stays
        // INVISIBLE: one stamp earned, one slot lit.
        AppLauncher.waitFor(() -> PlaceAr.shown(activity, R.id.bugak_stamp_image1_on));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bugak_stamp_image2_on).getVisibility());
    }

    @Test
    public void gameScoreIsRankedAndKept() throws Exception {
        Object bridge = PlaceAr.enterTour(activity);
        UnityPlayer.callOn(bridge, "onStartContent", "UFO");
        // A score of 120 is sent on completion; the next wait expects that same number in the
        // ranking's first row.
        UnityPlayer.callOn(bridge, "onCompleteContent", "UFO", 120);
        AppLauncher.waitFor(() -> {
            // The row is null-checked before its score text is read, because the ranking popup may
            // not be up yet.
            View first = AppLauncher.popupView(activity, R.id.bugak_game_dialog_ranking_1st);
            return first != null && "120".contentEquals(((TextView) first.findViewById(R.id.bugak_game_score_value)).getText());
        });
        List<GameData> games = offMain(() -> GameDatabase.Companion.getInstance(activity).gameDao().getAll());
        // One completed game leaves exactly one row, holding the type and score that were sent.
        assertEquals(1, games.size());
        assertEquals("UFO", games.get(0).getGameType());
        assertEquals(120, games.get(0).getScore());
    }

    @Test
    public void photoInContentsEndsInAStampThenTheEditor() throws Exception {
        // Set before entering the tour; the capture below must be a photo, checked through
        // PhotoCapture.
        PreferenceManager.setCameraMode("photo");
        Object bridge = PlaceAr.enterTour(activity);
        UnityPlayer.callOn(bridge, "onStartContent", "ANI");
        // The intro completes with an empty second argument, and only then does the centre camera
        // button show.
        UnityPlayer.callOn(bridge, "onIntroComplete", "ANI", "");
        AppLauncher.waitFor(() -> PlaceAr.shown(activity, R.id.bugak_center_camera_btn));
        PlaceAr.click(activity.findViewById(R.id.bugak_center_camera_btn));
        AppLauncher.waitFor(() -> AppLauncher.popupView(activity, R.id.bugak_stamp_dialog_right_btn) != null);
        // The capture goes to Unity as PhotoCapture, and the stamp for ANI is saved before the
        // dialog's right button is used.
        assertTrue(PlaceAr.sent("PhotoCapture", null));
        assertEquals(List.of("ANI"), stampTypes());
        // The dialog's right button leads to the editor, which the wait finds among the activity's
        // fragments.
        PlaceAr.click(AppLauncher.popupView(activity, R.id.bugak_stamp_dialog_right_btn));
        AppLauncher.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NewDecorationFragment));
    }
}
