/*
 * Scans the JUMP folder under public DCIM on a background thread and turns .jpg and .mp4 files
 * into GalleryData, listed newest first. getDCIMFiles passes this instance to a runnable on a new
 * thread. scanDcimFiles ends by posting a completion runnable to mHandler, and onDcimFilesScanned
 * forwards it to the registered ThreadRecevie. The list and the receiver are static, so set the
 * receiver before a scan ends; getGalleryList returns the latest scan's list. The class also shows
 * and hides a shared progress dialog.
 */
package com.skt.massivear.util;

import android.os.Environment;
import android.os.Handler;

import com.skt.massivear.dialog.MainProgress;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.post.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GalleryUtils {
    private static GalleryUtils instance;
    private static ThreadRecevie threadRecevie;
    private MainProgress mainProgress;
    private static ArrayList<GalleryData> galleryList;
    private Handler mHandler;

    public GalleryUtils(){
        mainProgress = new MainProgress();
        // Handler() binds to the Looper of the constructing thread, so the first getInstance call
        // must run on a thread that has one. Scan completion is delivered on that thread.
        mHandler = new Handler();
    }

    public static GalleryUtils getInstance(){
        if(instance == null){
            instance = new GalleryUtils();
        }
        return instance;
    }

    public void getDCIMFiles(){
        Thread thread = new Thread(new GalleryUtilsScanRunnable(this));
        thread.start();
    }

    void scanDcimFiles() {
            // Each scan assigns a new list, so lists returned earlier by getGalleryList keep their
            // old contents.
            galleryList = new ArrayList<>();
            // 1. DCIM Directory
            File rootDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/JUMP");
            // If the folder is missing the list stays empty, and completion is still posted.
            if(rootDirectory.exists() && rootDirectory.isDirectory()) {
                // 2. Sort by modified date
                List<File> fileList = new ArrayList<>(Arrays.asList(rootDirectory.listFiles()));
                Collections.sort(fileList, GalleryUtilsFileComparator.INSTANCE);

                if(!galleryList.isEmpty()) return;

                for(File f : fileList){
                    if(f.exists()){
                        GalleryData model = parseGalleryItem(f);
                        if(model != null){
                            galleryList.add(model);
                        }
                    }
                }
            }

            // Reversing the ascending sort gives descending order, newest first.
            Collections.reverse(galleryList);
            mHandler.post(new GalleryUtilsScanCompleteRunnable(this));

    }

    static int compareDcimFiles(File lhs, File rhs) {
        // Returns the sign of the difference rather than casting the long to int, which could
        // overflow when times are far apart. For example, lhs 2000 and rhs 1000 give 1.
        long diff = lhs.lastModified() - rhs.lastModified();
        if(diff > 0){
            return 1;
        }else if(diff == 0){
            return 0;
        }else{
            return -1;
        }
    }

    void onDcimFilesScanned() {
        // Throws NullPointerException if setThreadRecevie was never called.
        threadRecevie.onReceiveRun();
    }

    public ArrayList<GalleryData> getGalleryList(){
        return galleryList;
    }

    public void hideMainProgress(){
        mainProgress.dismissAllowingStateLoss();
    }

    public GalleryData parseGalleryItem(File f){
        String FileName = f.getAbsolutePath();
        // Checks the extension case-insensitively on a lowercased copy but stores the original
        // path. For example, /x/A.MP4 is stored as "/x/A.MP4" with video true, and any other
        // extension returns null.
        String URL = FileName.toLowerCase();
        GalleryData model = new GalleryData();

        if(URL.endsWith(".jpg") || URL.endsWith(".mp4")) {
            model.setFileUrl(FileName);
            model.setVideo(URL.endsWith(".mp4"));
        } else {
            return null;
        }
        return model;
    }

    public void setThreadRecevie(ThreadRecevie thread){
        threadRecevie = thread;
    }

    public void showMainProgress(){
        // A dialog that is added but hidden is removed synchronously first, so show can add it
        // again without the "already added" IllegalStateException.
        if(mainProgress.isVisible()) return;
        if(mainProgress.isAdded()) {
            FragmentHelper.getSupportFragmentManager()
                    .beginTransaction().remove(mainProgress).commitNowAllowingStateLoss();
        }
        if(!mainProgress.isAdded()){
            mainProgress.show(FragmentHelper.getSupportFragmentManager(), mainProgress.getTag());
        }
    }


    public interface ThreadRecevie {
        void onReceiveRun();
    }
}
