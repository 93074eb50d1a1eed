// Stand-in for the Unity scene's side of the camera messages: photo capture and video recording, written as plain files (the host engine, not rebuilt here); see
// StandInScene. Unity writes its captures to its persistent data folder, the app's external files folder.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class StandInCamera {
    /** When the running recording started (uptime ms), or -1. */
    private static long recordingStart = -1;

    private StandInCamera() {}

    /** Answers PhotoCapture, StartRecording, StopRecording, CancelRecording, DeleteAllMediaFiles as Unity does; false for other messages. */
    static boolean answer(String method, String arg) throws JSONException {
        switch (method) {
            case "PhotoCapture":
                // the camera frame as a plain image of the screen's size
                Activity activity = UnityPlayer.currentActivity;
                int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
                Bitmap frame = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.DKGRAY);
                File photo = mediaFile("Photo_", ".jpg");
                try (OutputStream out = new FileOutputStream(photo)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                UnityPlayer.call("OnEndPhotoCapture", photo.getAbsolutePath());
                return true;
            case "StartRecording":
                recordingStart = SystemClock.uptimeMillis();
                UnityPlayer.call("OnEndStartRecording");
                return true;
            case "StopRecording":
                if (recordingStart < 0) {
                    UnityPlayer.call("OnFailStopRecording");
                    return true;
                }
                File video = mediaFile("Video_", ".mp4");
                try {
                    writeVideo(video, SystemClock.uptimeMillis() - recordingStart);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                recordingStart = -1;
                UnityPlayer.call("OnSuccessStopRecording", video.getAbsolutePath());
                return true;
            case "CancelRecording":
                UnityPlayer.call(recordingStart < 0 ? "OnFailCancelRecording" : "OnSuccessCancelRecording");
                recordingStart = -1;
                return true;
            case "DeleteAllMediaFiles":
                File[] files = UnityPlayer.currentActivity.getExternalFilesDir(null).listFiles();
                boolean deleted = true;
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].isFile() && files[i].getName().matches("(Photo|Video)_\\d+\\.(jpg|mp4)")) deleted &= files[i].delete();
                }
                UnityPlayer.call(deleted ? "OnSuccessDeleteAllMediaFiles" : "OnFailDeleteAllMediaFiles");
                return true;
            default:
                return false;
        }
    }

    private static File mediaFile(String prefix, String suffix) {
        return new File(UnityPlayer.currentActivity.getExternalFilesDir(null), prefix + System.currentTimeMillis() + suffix);
    }

    /** An MP4 header: the file type and the movie header with the recorded length (no frames). */
    private static void writeVideo(File file, long durationMs) throws IOException {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(mvhd);
        d.writeInt(0);                       // version, flags
        d.writeInt(0);                       // creation time
        d.writeInt(0);                       // modification time
        d.writeInt(1000);                    // time scale: ms
        d.writeInt((int) durationMs);        // duration
        d.writeInt(0x00010000);              // rate 1.0
        d.writeShort(0x0100);                // volume 1.0
        d.write(new byte[10]);               // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) d.writeInt(m);
        d.write(new byte[24]);               // pre-defined
        d.writeInt(1);                       // next track id
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(20);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeInt(8 + 8 + mvhd.size());
            out.writeBytes("moov");
            out.writeInt(8 + mvhd.size());
            out.writeBytes("mvhd");
            mvhd.writeTo(out);
        }
    }
}
