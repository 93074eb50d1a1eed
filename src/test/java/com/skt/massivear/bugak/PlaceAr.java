package com.skt.massivear.bugak;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.bugak.service.BugakTRADownloadService;
import com.skt.massivear.fragment.vlam.VlamFragment;
import com.skt.massivear.placear.BugakInterfaceBridge;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import stubs.server.StubServer;

/** The place-AR steps: a server whose menu tree holds the place-AR nodes, the start, the place screens, waits. */
final class PlaceAr {
    private PlaceAr() {}

    /** The server stand-in with its data, the menu tree adding placear_menutree.json's nodes. */
    static int startServer() throws Exception {
        int port = AppLauncher.startServer();
        StubServer.stop();
        Path data = Paths.get("stubs/server/data");
        Path dir = Files.createTempDirectory("placear-data");
        try (Stream<Path> files = Files.list(data)) {
            for (Path p : (Iterable<Path>) files::iterator) if (Files.isRegularFile(p)) Files.copy(p, dir.resolve(p.getFileName()));
        }
        JSONObject tree = new JSONObject(Files.readString(data.resolve("menutree.json")));
        JSONArray places = new JSONObject(Files.readString(data.resolve("placear_menutree.json"))).getJSONArray("nodes");
        for (int i = 0; i < places.length(); i++) tree.getJSONArray("nodes").put(places.get(i));
        Files.write(dir.resolve("menutree.json"), tree.toString().getBytes(StandardCharsets.UTF_8));
        StubServer.start(port, dir);
        return port;
    }

    /** A returning user starts the app; returns once the default content is loaded. */
    static MessagingUnityPlayerActivity start() throws Exception {
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        AppLauncher.quiet();
        // Android binds the tour's download service when the splash asks for it.
        BugakTRADownloadService service = Robolectric.setupService(BugakTRADownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BugakTRADownloadService.class), service.onBind(null));
        UnityPlayer.clearMessages();
        return activity;
    }

    /** The place-AR splash as its screen is opened, tapped through to the place list. */
    static void openPlaceList(MessagingUnityPlayerActivity activity) {
        FragmentHelper.createFragment(new VlamFragment(), "VlamFragment");
        AppLauncher.waitFor(() -> activity.findViewById(R.id.total_placear_splash_img) != null);
        click(activity.findViewById(R.id.total_placear_splash_img));
        AppLauncher.waitFor(() -> activity.findViewById(R.id.jump_place_bkm) != null);
    }

    static boolean shown(MessagingUnityPlayerActivity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Place list -> the tour's splash -> the language in use (a language click follows). */
    static void openTourSplash(MessagingUnityPlayerActivity activity) {
        openPlaceList(activity);
        tap(activity.findViewById(R.id.jump_place_bkm));
        AppLauncher.waitFor(() -> shown(activity, R.id.bugak_select_lang));
    }

    static void chooseLanguage(MessagingUnityPlayerActivity activity) {
        tapLanguage(activity);
        AppLauncher.waitFor(() -> shown(activity, R.id.bugak_caution));
    }

    /** Taps the language in use on the tour's splash. */
    static void tapLanguage(MessagingUnityPlayerActivity activity) {
        boolean ko = "KO".equals(LocaleUtils.getLocale(activity));
        click(activity.findViewById(ko ? R.id.bugak_lang_kor_btn : R.id.bugak_lang_eng_btn));
    }

    /**
     * A user who has seen the intro enters the tour: splash, download, character; returns once the
     * tour's buttons are in, with the stamp images and the tour's tutorial page the scene hands over
     * (Unity sends their paths).
     */
    static Object enterTour(MessagingUnityPlayerActivity activity) throws Exception {
        PreferenceManager.setBugakIntroWatching(true);
        openTourSplash(activity);
        chooseLanguage(activity);
        click(activity.findViewById(R.id.bugak_caution_btn));
        AppLauncher.waitFor(() -> shown(activity, R.id.bugak_character_select_layout));
        click(activity.findViewById(R.id.bugak_character_select_btn));
        AppLauncher.waitFor(() -> shown(activity, R.id.bugak_main_stamp_btn));
        Object bridge = BugakInterfaceBridge.getInstance();
        String[] off = new String[10], on = new String[10];
        for (int i = 0; i < 10; i++) {
            off[i] = activity.getCacheDir() + "/stamp_off_" + i + ".png";
            on[i] = activity.getCacheDir() + "/stamp_on_" + i + ".png";
        }
        UnityPlayer.callOn(bridge, "setStampOffImage", (Object) off);
        UnityPlayer.callOn(bridge, "setStampOnImage", (Object) on);
        UnityPlayer.callOn(bridge, "setTutorialTexture", new String[] {activity.getCacheDir() + "/tutorial_main_0.png"}, true);
        UnityPlayer.clearMessages();
        return bridge;
    }

    /** A tap on the view, a while after the last one (the app ignores taps that come too fast). */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        v.performClick();
    }

    /** A finger down and up on the view (the place list reacts to touches). */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Whether the message went to Unity for that node id (in its JSON) or with that argument. */
    static boolean sent(String method, String idOrArg) {
        return UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals(method) && (idOrArg == null
                || idOrArg.equals(m[2]) || m[2].contains("\"id\":\"" + idOrArg + "\"")));
    }
}
