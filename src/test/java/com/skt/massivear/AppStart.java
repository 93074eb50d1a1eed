/*
 * Runs the app once and reports what it did at start. It starts the server, launches the main
 * activity, waits for the main screen, and gives queued work a further 1.5 seconds. It then reads
 * back the requests that StubServer recorded and the calls that UnityPlayer recorded, both held in
 * static state, and prints the visible view tree, including each showing dialog fragment's own
 * window. Finally it renders the decor view into a PNG. StubServer.stop is the last step, so it is
 * skipped if any earlier step throws.
 */
package com.skt.massivear;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The start command (README): starts the server stand-in, launches the app under Robolectric, lets
 * the start chain run, then prints the Unity messages and the visible views with their texts and
 * saves the screen as target/start-screen.png. Not part of the test suite (its name is no *Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        int port = AppLauncher.startServer();
        System.out.println("server stand-in on port " + port);
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        // The result is kept rather than asserted, so the report still prints when the start chain
        // stalls.
        boolean up = AppLauncher.mainScreen(activity);
        // The condition is never true, so this call only lets pending work run for the whole 1500
        // ms.
        AppLauncher.runUntil(() -> false, 1500);
        System.out.println(up ? "main screen is up" : "main screen did not come up");

        System.out.println("== requests to the server stand-in");
        StubServer.requests().forEach(r -> System.out.println("  " + r));
        System.out.println("== messages to Unity");
        for (String[] m : UnityPlayer.sentMessages()) {
            // Each record is target, method, argument. A null argument prints as empty, and one
            // longer than 100 characters is cut to its first 100 plus "...", so a 250-character
            // JSON shows 103 characters.
            String arg = m[2] == null ? "" : m[2].length() > 100 ? m[2].substring(0, 100) + "..." : m[2];
            System.out.println("  " + m[0] + "." + m[1] + "(" + arg + ")");
        }
        System.out.println("== visible views");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // A dialog's views sit in the dialog's own window, not under the activity's decor view, so
        // each dialog is walked separately.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                System.out.println("  [dialog " + f.getClass().getSimpleName() + "]");
                print(((DialogFragment) f).getDialog().getWindow().getDecorView(), "    ");
            }
        }

        // Before layout the decor view can measure 0 wide or high, and Bitmap.createBitmap rejects
        // a zero size; clamping to 1 yields a 1x1 image instead of an exception.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // FileOutputStream does not create the target directory, so it must already exist;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
        StubServer.stop();
    }

    /**
     * Prints each visible view that has an id name or text, indented two spaces per depth. An
     * invisible or gone view is skipped together with its whole subtree. A visible view with
     * neither an id nor text is not printed, but its children still are, one level deeper.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // The positive check skips NO_ID (-1) and any other non-positive id before the resource
        // lookup is tried.
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            // Ids with no resource entry, such as generated ones, throw
            // Resources.NotFoundException, a RuntimeException. The empty result makes print treat
            // that view as having no id.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
