/*
 * Holds the one sound chosen for a decoration edit and drives playback and export state from it.
 * selectSound reads the item's selected flag. When the flag is set, it records the item, starts
 * the first file's URL on SoundPageController with the current volumes, and downloads the file so
 * the FileSet stores its local path. When the flag is clear, it releases the item and pauses
 * playback. init must run first with a controller whose list is loaded, because selectSound and
 * refreshAllItem use the controller and category adapter it stores. EncodingOption's sound flag
 * follows every selection change.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.decoration.utill.SoundDownload;

public class SoundManager {
    private static SoundManager instance;
    private SoundPageController soundPageController;
    private FileSet selectedSound;

    private SoundCategoryAdapter categoryAdapter;

    private SoundManager() {
    }

    /**
     * When the URL's file is already on disk the path is set at once; otherwise the download's
     * success posts the path update to the UI thread, and cancel or failure leave the path unset.
     */
    private void downloadSoundFile(FileSet fileSet, String _url) {
        SoundDownload download = new SoundDownload(MessagingUnityPlayerActivity.getInstance());

        if (download.checkFileExist(_url)) {
            fileSet.setFilePath(download.getOutputFile().getAbsolutePath());
        }
        else {
            download.setCallback(new SoundDownload.SoundCallBack() {
                @Override
                public void onSuccess(String url) {
                    MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();
                    activity.runOnUiThread(new SoundManagerSuccessRunnable(fileSet, url));
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail() {

                }
            });
            download.execute(_url);
        }
    }

    static void onSoundDownloaded(FileSet fileSet, String url) {
                        fileSet.setFilePath(url);
    }

    /**
     * Drops the selection and turns sound off in EncodingOption without pausing playback or
     * changing any item's flag.
     */
    public void clear() {
        selectedSound = null;
        EncodingOption.getInstance().setSound(false);
    }
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }

        return instance;
    }

    public FileSet getSelectedSound() {
        return selectedSound;
    }
    public String getSoundName() {
        if (getSelectedSound() != null) {
            return getSelectedSound().getTitle();
        }
        else {
            // Used as the name when no sound is selected.
            return "default";
        }
    }
    public void init(SoundPageController soundPageController) {
        if (soundPageController == null) { return; }

        this.soundPageController = soundPageController;
        if (this.soundPageController.getFileSetList() == null) { return; }

        categoryAdapter = this.soundPageController.getCategoryAdapter();
    }

    public void refreshAllItem() {
        categoryAdapter.refreshAllItem();
    }

    public void selectSound(FileSet fileSet) {
        //선택된 상태이면...
        if (fileSet.isSelected()) {
            selectedSound = fileSet;
            String url = fileSet.getFileList().get(0).getUrl();
            soundPageController.setSound(url);
            // Volumes are reapplied from the controller's own stored values, so a new track plays
            // at the levels already chosen.
            soundPageController.setVolume(soundPageController.getAddedSoundVolume());
            soundPageController.setOriginalSoundVolume(soundPageController.getOriginalSoundVolume());

            downloadSoundFile(fileSet, url);
        }
        else {
            //선택된 음악을 해제해라
            selectedSound = null;
            soundPageController.pauseSound();
            soundPageController.setVolume(soundPageController.getAddedSoundVolume());
            soundPageController.setOriginalSoundVolume(soundPageController.getOriginalSoundVolume());
        }
        EncodingOption.getInstance().setSound(fileSet.isSelected());
    }
}
