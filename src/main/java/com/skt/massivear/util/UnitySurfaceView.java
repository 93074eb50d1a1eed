/*
 * Finds the SurfaceView that the Unity player renders into by reading the player's mGlView field
 * through reflection. The result is cached in a static field shared by both lookups. The first
 * overload reaches the player through the MessagingUnityPlayerActivity singleton; the second goes
 * through the given Activity.
 */
package com.skt.massivear.util;

import android.app.Activity;
import android.view.SurfaceView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class UnitySurfaceView
{
    /**
     * Once set, this value is returned with no further reflection; after a failed lookup it stays
     * null, so the next call tries again.
     */
    private static SurfaceView mUnitySurfaceView = null;
    private static final String mGlViewFieldName = "mGlView";

    public static SurfaceView getUnitySurfaceView()
    {
        if (mUnitySurfaceView == null){
            UnityPlayer unityPlayer = MessagingUnityPlayerActivity.getInstance().getUnityPlayer() ;
            try{
                Field glViewField = unityPlayer.getClass().getDeclaredField(mGlViewFieldName) ;
                // Needed to read the field if it is not public; otherwise get throws
                // IllegalAccessException, which is caught and leaves the cache null.
                glViewField.setAccessible(true) ;
                mUnitySurfaceView = (SurfaceView)glViewField.get(unityPlayer) ;
            }catch (NoSuchFieldException f){
                f.printStackTrace();
            }catch (IllegalAccessException ac){
                ac.printStackTrace();
            }
        }
        return mUnitySurfaceView;
    }
    public static SurfaceView getUnitySurfaceView(Activity activity)
    {
        if (mUnitySurfaceView == null){
            // The cast throws ClassCastException for any activity that is not a
            // MessagingUnityPlayerActivity.
            UnityPlayer unityPlayer = ((MessagingUnityPlayerActivity)activity).getUnityPlayer() ;
            try{
                Field glViewField = unityPlayer.getClass().getDeclaredField(mGlViewFieldName) ;
                glViewField.setAccessible(true) ;
                mUnitySurfaceView = (SurfaceView)glViewField.get(unityPlayer) ;
            }catch (NoSuchFieldException f){
                f.printStackTrace();
            }catch (IllegalAccessException ac){
                ac.printStackTrace();
            }
        }
        return mUnitySurfaceView;
    }
}
