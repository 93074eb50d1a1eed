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

    /**
     * An MP4 of the recorded length: one H.264 video track (320x576, as the sequence parameter set
     * says) holding one frame that lasts the whole recording. The frame's picture data is a stand-in.
     */
    private static void writeVideo(File file, long durationMs) throws IOException {
        int w = 320, h = 576, d = (int) durationMs;
        byte[] sps = {0x67, 66, (byte) 0xC0, 30, (byte) 0xDA, 0x05, 0x01, 0x26, 0x40}; // baseline, 20x36 macroblocks
        byte[] pps = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
        byte[] frame = {0, 0, 0, 5, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x33};
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        Box avcC = new Box("avcC").b(1).b(66).b(0xC0).b(30).b(0xFF).b(0xE1).s(sps.length).raw(sps).b(1).s(pps.length).raw(pps);
        Box avc1 = new Box("avc1").raw(new byte[6]).s(1).raw(new byte[16]).s(w).s(h).i(0x00480000).i(0x00480000).i(0).s(1)
                .raw(new byte[32]).s(0x18).s(-1).add(avcC);
        Box stbl = new Box("stbl").add(new Box("stsd").i(0).i(1).add(avc1))
                .add(new Box("stts").i(0).i(1).i(1).i(d))
                .add(new Box("stsc").i(0).i(1).i(1).i(1).i(1))
                .add(new Box("stsz").i(0).i(0).i(1).i(frame.length));
        Box stco = new Box("stco").i(0).i(1);
        Box mvhd = new Box("mvhd").i(0).i(0).i(0).i(1000).i(d).i(0x00010000).s(0x0100).raw(new byte[10]).ints(matrix).raw(new byte[24]).i(2);
        Box tkhd = new Box("tkhd").i(3).i(0).i(0).i(1).i(0).i(d).raw(new byte[8]).s(0).s(0).s(0).s(0).ints(matrix).i(w << 16).i(h << 16);
        Box mdhd = new Box("mdhd").i(0).i(0).i(0).i(1000).i(d).s(0x55C4).s(0);
        Box hdlr = new Box("hdlr").i(0).i(0).raw("vide".getBytes()).raw(new byte[12]).b(0);
        Box dinf = new Box("dinf").add(new Box("dref").i(0).i(1).add(new Box("url ").i(1)));
        Box ftyp = new Box("ftyp").raw("isom".getBytes()).i(0x200).raw("isom".getBytes());
        // the chunk offset is known once the boxes before the frame data are sized
        int moovSize = new Box("moov").add(mvhd).add(new Box("trak").add(tkhd).add(new Box("mdia").add(mdhd).add(hdlr)
                .add(new Box("minf").add(new Box("vmhd").i(1).s(0).s(0).s(0).s(0)).add(dinf).add(stbl.copy().add(stco.copy().i(0)))))).size();
        stbl.add(stco.i(ftyp.size() + moovSize + 8));
        Box moov = new Box("moov").add(mvhd).add(new Box("trak").add(tkhd).add(new Box("mdia").add(mdhd).add(hdlr)
                .add(new Box("minf").add(new Box("vmhd").i(1).s(0).s(0).s(0).s(0)).add(dinf).add(stbl))));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(ftyp.bytes());
            out.write(moov.bytes());
            out.write(new Box("mdat").raw(frame).bytes());
        }
    }

    /** An MP4 box: its type and its content, written big-endian. */
    private static final class Box {
        private final String type;
        private final ByteArrayOutputStream content = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(content);

        Box(String type) { this.type = type; }
        Box b(int v) throws IOException { out.writeByte(v); return this; }
        Box s(int v) throws IOException { out.writeShort(v); return this; }
        Box i(int v) throws IOException { out.writeInt(v); return this; }
        Box ints(int[] v) throws IOException { for (int x : v) out.writeInt(x); return this; }
        Box raw(byte[] v) throws IOException { out.write(v); return this; }
        Box add(Box child) throws IOException { return raw(child.bytes()); }
        Box copy() throws IOException { return new Box(type).raw(content.toByteArray()); }
        int size() { return 8 + content.size(); }

        byte[] bytes() throws IOException {
            ByteArrayOutputStream box = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(box);
            d.writeInt(size());
            d.writeBytes(type);
            content.writeTo(d);
            return box.toByteArray();
        }
    }
}
