package com.skt.massivear.unitylibs;

import com.skt.treal.browser.core.db.PackageManager;
import com.skt.treal.browser.server.DownloadManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

/**
 * Each test is a new process on a new device: the app's singletons that outlive an activity start
 * empty, and the content library's package store and download queue open this test's storage.
 */
final class FreshProcess {
    private FreshProcess() {}

    private static final String[] SINGLETONS = {"com.skt.massivear.view.DepthUIController",
            "com.skt.massivear.view.DepthThreeViewController", "com.skt.massivear.view.ItemSelectViewController",
            "com.skt.massivear.view.TopLeftTextController", "com.skt.massivear.view.TopRightMenuController",
            "com.skt.massivear.view.ScreenModeController", "com.skt.massivear.util.MenuTreeManager",
            "com.skt.massivear.util.ClusterHelper", "com.skt.massivear.fragment.notice.NoticeManager",
            "com.skt.massivear.util.PermissionManager", "com.skt.massivear.util.AppInfoHelper",
            "com.skt.massivear.util.LoginManager", "com.google.firebase.ServerClientManager"};

    static void start() throws ReflectiveOperationException {
        for (String name : SINGLETONS) set(Class.forName(name), null, "instance", null);
        set(PackageManager.class, PackageManager.getInstance(), "db", null);
        set(DownloadManager.class, DownloadManager.getInstance(), "context", null);
        set(Class.forName("com.unity3d.player.StandInScene"), null, "serverClient", null);
        UnityPlayer.clearMessages();
    }

    private static void set(Class<?> c, Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
