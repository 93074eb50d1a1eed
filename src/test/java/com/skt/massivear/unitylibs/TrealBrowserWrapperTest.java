/*
 * Drives TrealBrowserWrapper by method name through UnityPlayer.callOn, as Unity calls it, and
 * checks the replies the wrapper sends back to Unity as messages. setUp launches the app to its
 * main screen and waits until the startup downloads have settled. It then calls init with a config
 * pointing at the massivear.server address and empties the package store. Each test starts a
 * request under its own reply key and polls UnityPlayer.sentMessages() through results and
 * awaitResult for the "[T real Browser]" callback carrying that key. Store and file work that
 * finishes on another thread is awaited with AppLauncher.runUntil rather than assumed done when
 * the reply arrives.
 */
package com.skt.massivear.unitylibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.treal.browser.error.TrealErrorCode;
import com.skt.treal.browser.server.DownloadManager;
import com.skt.treal.browser.unitywrapper.TrealBrowserWrapper;
import com.skt.treal.browser.util.PathUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Unity's T-real browser API, called as Unity calls it, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrealBrowserWrapperTest {
    /**
     * Created anew in each setUp; every unity(...) call invokes a method on this instance.
     */
    private TrealBrowserWrapper wrapper;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        // All three Unity test classes call freshProcess, then launch, then (where needed)
        // mainScreen, in that order.
        AppLauncher.freshProcess();
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        AppLauncher.mainScreen(activity);
        // The start's own downloads have ended once the default node (k110) is selected after its
        // full download (its preview is selected first) and the scene has no download running or waiting.
        AppLauncher.waitFor(() -> UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("ContentNodeEventSelect")
                        && "k110".equals(AppLauncher.nodeId(m[2])) && m[2].contains("\"depth\":2"))
                && !sceneDownloading() && DownloadManager.getInstance().getDownloadingQueue().isEmpty());
        // Unity creates the wrapper and hands it its browser config, then starts from an empty store.
        wrapper = new TrealBrowserWrapper();
        // CustomUrl carries the massivear.server address with IsDefaultServer false. The ServerKey
        // "unity" shows up as the "_unity" suffix of the package folders checked below, as in
        // PD1100_unity.
        String config = "{\"ServerKey\":\"unity\",\"Timeout\":15,\"IsDefaultServer\":false,\"CustomUrl\":\""
                + System.getProperty("massivear.server") + "\",\"ProductListAPIKey\":\"unity\","
                + "\"ProductDetailInfoAPIKey\":\"unity\",\"ProductFileDownloadAPIKey\":\"unity\"}";
        // init takes the config JSON and a version string, and runs before cleanTra and before
        // every test's first request.
        unity("init", config, "2019.4.40f1");
        // cleanTra returns before the folder is gone, so the next line polls up to 5 s until the
        // tra folder no longer exists, letting every test start with no packages on disk.
        unity("cleanTra");
        File traDir = new File(PathUtil.getTraDirPath(RuntimeEnvironment.getApplication()));
        assertTrue(AppLauncher.runUntil(() -> !traDir.exists(), 5000)); // deleted on the IO thread
    }

    @Test
    public void downloadByIdUnpacksThePackageAndReportsToUnity() throws Exception {
        // The arguments are the reply key, the product id and "10". The versioned form further
        // down puts a version ("1") between the product id and "10".
        unity("getTraById", "u1", "PD1100", "10");

        // The OnSuccess result is the package as JSON; across these tests it carries ver, name,
        // path, mainTro (name, path) and troList.
        JSONObject tra = new JSONObject(awaitResult("u1", "OnSuccess"));
        assertEquals("2", tra.getString("ver"));
        File bear = new File(tra.getJSONObject("mainTro").getString("path"));
        // Package files land under treal/tra/<product id>_<server key>/.
        assertTrue(bear.getPath().endsWith("/treal/tra/PD1100_unity/bear.tro"));
        // Each file begins with a text header naming product, file and version. ISO-8859-1 maps
        // every byte to a character, so the bytes after the header decode without error.
        assertTrue(new String(Files.readAllBytes(bear.toPath()), StandardCharsets.ISO_8859_1).startsWith("TRO PD1100/bear.tro v2\n"));
        List<String> progress = results("u1", "OnProgress");
        // Progress values arrive as strings, oldest first; the last one must be exactly "100.0".
        assertEquals("100.0", progress.get(progress.size() - 1));
        // Proves the bytes came through file.do for the product's fileID, as the request log
        // records parameters.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("file.do") && r.contains("fileID=[F_PD1100]")));
        // Besides the reply, the wrapper reports the request to Unity's LogCallback with its type
        // and product id.
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("LogCallback")
                && m[2].contains("\"requestType\":\"New TRA\"") && m[2].contains("\"pdId\":\"PD1100\"")));
    }

    @Test
    public void troOfAProductInfoDownloadsThatFileAlone() throws Exception {
        // getServerTraInfo only fetches the product info; its OnSuccess text is passed back
        // unchanged as the first data argument of getTroByProductInfo.
        unity("getServerTraInfo", "u7", "PD1000");
        String pdInfo = awaitResult("u7", "OnSuccess");

        unity("getTroByProductInfo", "u8", pdInfo, "sound.tro", "10");

        JSONObject tra = new JSONObject(awaitResult("u8", "OnSuccess"));
        // Only the requested file is listed, and its sibling common.tro is not written to disk.
        assertEquals(1, tra.getJSONArray("troList").length());
        File sound = new File(tra.getJSONArray("troList").getJSONObject(0).getString("path"));
        assertTrue(new String(Files.readAllBytes(sound.toPath()), StandardCharsets.ISO_8859_1).startsWith("TRO PD1000/sound.tro v3\n"));
        assertFalse(new File(sound.getParentFile(), "common.tro").exists());
    }

    @Test
    public void localReadsGiveTheDownloadedPackage() throws Exception {
        unity("getTraById", "u2", "PD1200", "10");
        awaitResult("u2", "OnSuccess");
        assertTrue(AppLauncher.runUntil(() -> unity("getLocalTra", "PD1200") != null, 5000)); // stored on the IO thread

        // Local reads return JSON strings synchronously, or null for a product that is not stored.
        JSONObject tra = new JSONObject((String) unity("getLocalTra", "PD1200"));
        assertEquals("Dancing Cat", tra.getString("name"));
        assertEquals("cat.tro", tra.getJSONObject("mainTro").getString("name"));
        // getLocalProductIds returns JSON text in which each id appears quoted.
        assertTrue(((String) unity("getLocalProductIds")).contains("\"PD1200\""));
        assertEquals("F_PD1200", new JSONObject((String) unity("getLocalTraInfo", "PD1200")).getString("fileID"));
        assertNull(unity("getLocalTra", "PD9999"));
    }

    @Test
    public void versionedDownloadReportsTheVersionedFolder() throws Exception {
        // The extra "1" is the package version. It appears as traVer in the info.do request and as
        // "@1" in the folder name.
        unity("getTraById", "u9", "PD1200", "1", "10");

        File cat = new File(new JSONObject(awaitResult("u9", "OnSuccess")).getJSONObject("mainTro").getString("path"));
        assertTrue(cat.getPath(), cat.getPath().endsWith("/treal/tra/PD1200@1_unity/cat.tro"));
        assertTrue(cat.exists());
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("info.do") && r.contains("traVer=[1]")));
    }

    @Test
    public void deleteRemovesThePackageAndItsFiles() throws Exception {
        unity("getTraById", "u3", "PD2100", "10");
        awaitResult("u3", "OnSuccess");
        assertTrue(AppLauncher.runUntil(() -> unity("getLocalTra", "PD2100") != null, 5000));
        // A local package's path is its folder, whose removal is checked after the delete.
        File dir = new File(new JSONObject((String) unity("getLocalTra", "PD2100")).getString("path"));

        // The store entry is gone as soon as deleteTra returns, which is checked without waiting.
        // The folder goes later, hence the poll.
        unity("deleteTra", "PD2100");

        assertNull(unity("getLocalTra", "PD2100"));
        String ids = (String) unity("getLocalProductIds");
        // With no packages left the id list may be null.
        assertTrue(ids == null || !ids.contains("PD2100"));
        assertTrue(AppLauncher.runUntil(() -> !dir.exists(), 5000));
    }

    @Test
    public void failedDownloadAnswersOnError() throws Exception {
        // This request is expected to end on OnError, with the error code in errCode.
        unity("getTraById", "u4", "PD9999", "10");

        JSONObject error = new JSONObject(awaitResult("u4", "OnError"));
        assertEquals(TrealErrorCode.ServerResponseFail.getCode(), error.getInt("errCode"));
        // Checked once, right after OnError: no success reply has arrived for the same key.
        assertTrue(results("u4", "OnSuccess").isEmpty());
    }

    @Test
    public void cleaningRemovesOnlyExpiredPackages() throws Exception {
        unity("getTraById", "u5", "PD2200", "10");
        awaitResult("u5", "OnSuccess");

        unity("cleanExpiredTra", 1);   // accessed today: not a day old
        assertTrue(AppLauncher.runUntil(() -> unity("getLocalTra", "PD2200") != null, 1000));
        // With a limit of 0 days, the package accessed today is expected to go. The removal is not
        // immediate, hence the 5 s poll.
        unity("cleanExpiredTra", 0);
        assertTrue(AppLauncher.runUntil(() -> unity("getLocalTra", "PD2200") == null, 5000));
    }

    @Test
    public void interruptedDownloadResumesFromItsPartialFile() throws Exception {
        // 90% of the package is on disk from an earlier, interrupted download.
        byte[] whole;
        // Reads the whole package straight from the server, bypassing the wrapper, to learn its
        // bytes.
        try (InputStream in = new URL(System.getProperty("massivear.server") + "api/app/product/file.do?key=unity&fileID=F_PD3100&fileSeq=1").openStream()) {
            whole = in.readAllBytes();
        }
        File part = new File(PathUtil.getTempTraFilePath(RuntimeEnvironment.getApplication(), "PD3100", "unity", "1"));
        // The partial file gets the first 90% of the bytes, rounded down; for 1000 bytes that is
        // 1000 * 9 / 10 = 900. Multiplying first keeps the integer division from losing the
        // fraction.
        Files.write(part.toPath(), Arrays.copyOf(whole, whole.length * 9 / 10));

        unity("getTraById", "u6", "PD3100", "10");

        JSONObject tra = new JSONObject(awaitResult("u6", "OnSuccess"));
        // The first progress report is already at least 90, which shows the download continued
        // from the partial file instead of starting over.
        assertTrue(Float.parseFloat(results("u6", "OnProgress").get(0)) >= 90);
        File dragon = new File(tra.getJSONObject("mainTro").getString("path"));
        assertTrue(new String(Files.readAllBytes(dragon.toPath()), StandardCharsets.ISO_8859_1).startsWith("TRO PD3100/dragon.tro v1\n"));
        // The partial file is gone once the package has been unpacked.
        assertFalse(part.exists());
    }

    /** Whether Unity's scene (its stand-in) has a content download running or waiting. */
    private static boolean sceneDownloading() {
        try {
            // Reads the private static boolean downloading of com.unity3d.player.StandInContent;
            // the null target works because the field is static.
            Field downloading = Class.forName("com.unity3d.player.StandInContent").getDeclaredField("downloading");
            downloading.setAccessible(true);
            return downloading.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an unchecked error, so the waitFor condition in setUp
            // fails loudly instead of returning false.
            throw new IllegalStateException(e);
        }
    }

    /** Unity calls the wrapper's methods by name through JNI. */
    private Object unity(String method, Object... args) {
        // Returns whatever the named method returns, such as getLocalTra's JSON string or null.
        return UnityPlayer.callOn(wrapper, method, args);
    }

    /** The results the wrapper sent to Unity's "[T real Browser]" object for a request, oldest first. */
    private static List<String> results(String key, String callback) {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages()) {
            // Keeps only messages sent to the "[T real Browser]" object through the given callback
            // method.
            if (!m[0].equals("[T real Browser]") || !m[1].equals(callback)) continue;
            try {
                JSONObject reply = new JSONObject(m[2]);
                // The payload is JSON with key and result; only results for the asked key are
                // kept.
                if (key.equals(reply.getString("key"))) out.add(reply.getString("result"));
            } catch (JSONException e) {
                // A payload that is not JSON fails the test, with the payload as the message.
                throw new AssertionError(m[2], e);
            }
        }
        return out;
    }

    private static String awaitResult(String key, String callback) {
        // Waits up to 20 s. On timeout the failure names the callback and the key.
        assertTrue(callback + " for " + key, AppLauncher.runUntil(() -> !results(key, callback).isEmpty(), 20000));
        // Scans the messages again and returns the oldest matching result.
        return results(key, callback).get(0);
    }
}
