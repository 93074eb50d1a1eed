/*
 * Checks and requests runtime permissions against one Activity held in a static field. getInstance
 * replaces that Activity on every call, so each method acts on whichever Activity called
 * getInstance last. checkAllRequirePermission tests camera, audio recording and external storage
 * writing, while requestAllPermission asks for whichever of those, plus fine location, are still
 * missing, under the caller's request code. The answers arrive through that Activity's permission
 * result callback, not through these methods.
 */
package com.skt.massivear.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static Activity activity;

    private static PermissionManager instance = null;
    public static PermissionManager getInstance(Activity context){
        activity = context;
        if(instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean checkAllRequirePermission() {
        List<String> perm = new ArrayList<>();
        perm.add(Manifest.permission.CAMERA);
        perm.add(Manifest.permission.RECORD_AUDIO);
        perm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> needPermissions = new ArrayList<>();

        for(String str : perm) {
            if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(str);
            }
        }
        // True only when all three are granted; fine location is not part of this check.
        return needPermissions.size() == 0;
    }

    /**
     * Returns the grant state at call time; when it is denied and isRequest is true, a request
     * with code 1 is also started, but false is still returned at once because the answer comes
     * later.
     */
    public boolean checkForPermission(String permission, boolean isRequest){
        boolean isGranted = (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);

        if(isGranted == false){
            if(isRequest == true) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
            return false;
        }

        return true;
    }

    /**
     * @return true when the system would not show a permission rationale for the permission
     */
    public boolean hasUserDeniedPermission(String permission) {
        boolean isDeny;
        // The rationale flag is false both before the first request and after a denial with "don't
        // ask again", so this returns true in both cases.
        isDeny = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        return isDeny;
    }

    public void requestAllPermission(int requestCode){
        List<String> perm = new ArrayList<>();
        perm.add(Manifest.permission.CAMERA);
        perm.add(Manifest.permission.RECORD_AUDIO);
        perm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        perm.add(Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> needPermissions = new ArrayList<>();

        for(String str : perm) {
            if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(str);
            }
        }

        // When everything is already granted, no request is made and no permission result callback
        // follows.
        if(needPermissions.size() == 0) return;

        String[] requestArray = needPermissions.toArray(new String[0]);

        ActivityCompat.requestPermissions(
                activity,
                requestArray,
                requestCode);
    }
}
