/*
 * Reads single metadata values of a video file through MediaMetadataRetriever. Every public getter
 * goes through extractMetadata, which opens and releases its own retriever for each call.
 */
package com.fenterel.totoro.utils.video;

import android.media.MediaMetadataRetriever;

/**
 * 视频文件信息获取类
 */

public class VideoMetadata {
    // 获取文件高度
    public static String getVideoHeight(String path) {
        // Returns the height as text, or null when the file has no such key.
        return extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    // 获取视频时长
    public static long getVideoDuration(String path) {
        // The duration arrives as text in milliseconds. A missing or non-numeric value makes
        // parsing fail, and the result stays 0.
        String duration = extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        long length = 0;
        try {
            length = Long.parseLong(duration);
        } catch (Exception e) {
        }
        return length;
    }

    // 获取文件宽度
    public static String getVideoWidth(String path) {
        return extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    /** Reads one metadata key of the file and releases the retriever, also when reading fails. */
    private static String extractMetadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Throws for a path that cannot be opened; the exception reaches the caller after the
            // finally block has released the retriever.
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
