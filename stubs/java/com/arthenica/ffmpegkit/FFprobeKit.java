// Stand-in for ffmpeg-kit (not served): media information read with Android's
// MediaMetadataRetriever instead of ffprobe; the async form reads it on a background thread.
package com.arthenica.ffmpegkit;

import android.media.MediaMetadataRetriever;

public class FFprobeKit {
    public static MediaInformationSession getMediaInformation(String path) {
        String ms = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ignored) {
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
        double seconds = ms == null ? 0 : Long.parseLong(ms) / 1000.0;
        return new MediaInformationSession(new MediaInformation(String.valueOf(seconds)));
    }

    public static void getMediaInformationAsync(String path, MediaInformationSessionCompleteCallback callback) {
        new Thread(() -> callback.apply(getMediaInformation(path))).start();
    }
}
