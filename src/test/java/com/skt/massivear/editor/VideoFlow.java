package com.skt.massivear.editor;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaMetadataRetriever;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

/** The user's steps from the camera screen to the editor of a recorded video. */
final class VideoFlow {
    private VideoFlow() {}

    /** The device's H.264 decoder, which the editor's player needs to read the video (the host's part). */
    private static void deviceDecoder() {
        String name = "c2.android.avc.decoder";
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(false).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    /** Records about 5 s from the camera screen and returns the editor that opens, its tutorial closed. */
    static NewDecorationFragment videoEditor(MessagingUnityPlayerActivity activity) throws IOException {
        deviceDecoder();
        ShadowChoreographer.setPaused(true); // frames follow the clock
        EditorFlow.shutter(activity); // video is the default mode
        EditorFlow.idle(5100);
        activity.findViewById(R.id.record_cancel_btn).performClick();
        File dir = activity.getExternalFilesDir(null);
        for (int t = 0; t < 3000 && dir.list((d, name) -> name.startsWith("Video_")).length == 0; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // until the recording has stopped and its file is written
        }
        for (File video : dir.listFiles((d, name) -> name.startsWith("Video_"))) {
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(movieLength(video)));
        }
        EditorFlow.idle(1500);
        View ok = AppLauncher.popupView(activity, R.id.popup_ok_layout);
        if (ok != null) ok.performClick(); // the editor's tutorial
        EditorFlow.idle(1000);
        return (NewDecorationFragment) EditorFlow.top(activity);
    }

    /**
     * The platform's media reader tells the video's length (Robolectric's reads no file): the
     * movie header's duration, in its time scale of 1000.
     */
    private static long movieLength(File video) throws IOException {
        byte[] bytes = Files.readAllBytes(video.toPath());
        for (int i = 0; i + 24 < bytes.length; i++) {
            if (bytes[i] == 'm' && bytes[i + 1] == 'v' && bytes[i + 2] == 'h' && bytes[i + 3] == 'd') {
                return ByteBuffer.wrap(bytes, i + 20, 4).getInt();
            }
        }
        throw new IOException("no movie header");
    }
}
