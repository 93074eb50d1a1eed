package com.skt.massivear.totalmenu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.notice.NoticeFragment;
import com.skt.massivear.fragment.tutorial.TutorialFragment;
import com.skt.massivear.util.LoginManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import stubs.server.StubServer;

/** The user's steps from the app's start to the total menu (page 0, the total-menu button). */
final class TotalMenuFlow {
    private TotalMenuFlow() {}

    /** Starts the app, waits for the main screen, taps the total-menu button and waits for the sections. */
    static MessagingUnityPlayerActivity open() {
        return open(launch());
    }

    /** Starts the app as a new process does, waits for the main screen and closes the first start's tutorial and notice. */
    static MessagingUnityPlayerActivity launch() {
        AppLauncher.freshProcess();
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        AppLauncher.mainScreen(activity);
        if (AppLauncher.runUntil(() -> top(activity) instanceof TutorialFragment && top(activity).getView() != null, 5000))
            top(activity).getView().findViewById(R.id.tutorial_close_btn).performClick();
        if (AppLauncher.runUntil(() -> top(activity) instanceof NoticeFragment && top(activity).getView() != null, 3000))
            top(activity).getView().findViewById(R.id.notice_close_btn).performClick();
        AppLauncher.runUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0, 5000);
        return activity;
    }

    /** Taps the main screen's total-menu button and waits for the sections. */
    static MessagingUnityPlayerActivity open(MessagingUnityPlayerActivity activity) {
        activity.findViewById(R.id.total_menu).performClick();
        AppLauncher.runUntil(() -> {
            ViewPager magazines = activity.findViewById(R.id.total_ar_notice_viewpager);
            RecyclerView.Adapter<?> comments = ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.total_comment_viewpager)).getAdapter();
            boolean commentsBlocked = activity.findViewById(R.id.total_comment_viewpager_layout).getVisibility() == View.GONE;
            return magazines != null && magazines.getAdapter() != null && (comments != null || commentsBlocked);
        }, 20000);
        idle(600);
        return activity;
    }

    /** Signs in as the known member (Kim Minji), then refreshes the total menu as the login screen's callback does. */
    static void logIn(MessagingUnityPlayerActivity activity) {
        AppLauncher.loginAsMember(activity);
        LoginManager.getInstance().postLogin();
        idle(300);
    }

    /** Restarts the server stand-in on its port with one app param (app.json appParams) set to value. */
    static void serverWithAppParam(String id, String value) throws Exception {
        Path data = Files.createTempDirectory("totalmenu-data");
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, data.resolve(f.getFileName()));
        }
        Path app = data.resolve("app.json");
        Files.writeString(app, Files.readString(app).replaceAll("(\\{\"id\": \"" + id + "\", [^}]*\"value\": )\"[^\"]*\"", "$1\"" + value + "\""));
        int port = Integer.parseInt(System.getProperty("massivear.server").replaceAll(".*:(\\d+)/", "$1"));
        StubServer.stop();
        StubServer.start(port, data);
    }

    /** Lets the app's clock run (animations, delayed posts) while the network threads work. */
    static void idle(int millis) {
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.runUntil(() -> false, 20);
        }
    }

    /** A finger's tap: down, then up (touch listeners that open pages act on up). */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Clicks after the 600 ms that single-click buttons wait between clicks. */
    static void click(View view) {
        idle(700);
        view.performClick();
        idle(300);
    }

    /** Every shown view with this id under root. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The comment rows of the comment page on screen (user id, text, menu button). */
    static List<View> commentRows(MessagingUnityPlayerActivity activity) {
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(R.id.total_comment_viewpager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (pages.getChildAdapterPosition(page) != pager.getCurrentItem()) continue;
            RecyclerView rv = page.findViewById(R.id.total_comment_page_rv);
            for (int k = 0; k < rv.getChildCount(); k++) rows.add(rv.getChildAt(k));
        }
        return rows;
    }

    /** The screen on top, or null. */
    static Fragment top(MessagingUnityPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
