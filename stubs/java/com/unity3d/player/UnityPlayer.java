// Stand-in for Unity's player (the host engine, not rebuilt here). It is a plain view in place of
// the AR scene. It records every message the app sends to Unity and answers, as Unity does, the
// messages the app waits on, by calling the activity's Unity handlers by name (Unity calls them
// through JNI in the same way).
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    private static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final SurfaceView mGlView;
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setBackgroundColor(Color.DKGRAY);
        mGlView = new SurfaceView(context);
        addView(mGlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (context instanceof Activity) currentActivity = (Activity) context;
        // The engine reports that it is ready once the player has loaded.
        main.post(() -> call("OnUnityIsReady"));
    }

    public View getView() {
        return this;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        if (lifecycleEvents != null) lifecycleEvents.onUnityPlayerUnloaded();
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(new String[] {gameObject, method, arg});
        if ("JumpARManager".equals(gameObject)) {
            main.post(() -> {
                try {
                    StandInScene.answer(method, arg);
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(method + ": " + arg, e);
                }
            });
        } else if ("[Bugarksan Manager]".equals(gameObject)) {
            main.post(() -> StandInPlace.answer(method));
        }
    }

    /** The messages sent so far: {gameObject, method, arg} each. */
    public static List<String[]> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearMessages() {
        messages.clear();
    }

    /**
     * Calls a Unity handler of the current activity by name, as Unity does; returns its result.
     * Handlers the activity lacks are those of the app's second Unity interface, UnityBridge.
     */
    public static Object call(String handler, Object... args) {
        Activity activity = currentActivity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        if (find(activity.getClass(), handler, args) != null) return callOn(activity, handler, args);
        try {
            return callOn(callOn(Class.forName("com.google.firebase.UnityBridge"), "getInstance"), handler, args);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no Unity handler " + handler);
        }
    }

    /** Calls a Java method by name on an object (on a Class: its static method), as Unity's AndroidJavaObject does through JNI. */
    public static Object callOn(Object target, String method, Object... args) {
        boolean isStatic = target instanceof Class;
        Method m = find(isStatic ? (Class<?>) target : target.getClass(), method, args);
        if (m == null) throw new IllegalStateException("no Unity handler " + method);
        try {
            m.setAccessible(true);
            return m.invoke(isStatic ? null : target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e.getCause() != null ? e.getCause() : e);
        }
    }

    private static Method find(Class<?> type, String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                boolean fits = true;
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = m.getParameterTypes()[i];
                    fits &= args[i] == null ? !p.isPrimitive() : MethodType.methodType(p).wrap().returnType().isInstance(args[i]);
                }
                if (fits) return m;
            }
        }
        return null;
    }
}
