/*
 * Wraps the platform MediaMetadataRetriever for width, height, duration and rotation, and scans
 * the tracks once with a MediaExtractor to keep the first video and first audio format for the
 * codec and sample-aspect keys. setDataSource must run before extractMetadata; the format-based
 * keys return null until it has found the matching track. release frees only the retriever, since
 * the extractor is already released inside setDataSource.
 */
package com.sohu.player;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads a media file's metadata by key ("width", "height", "duration" in ms, "rotate",
 * "video_codec", "audio_codec", "sarwidth", "sarheight"), handed on to the platform's retriever
 * and extractor.
 */
public class SohuMediaMetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;

    /**
     * Both the retriever and a short-lived extractor open the same path; the extractor is released
     * in the finally block even when opening it or reading a track throws.
     */
    public void setDataSource(String path) throws IOException {
        retriever.setDataSource(path);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The null checks keep only the first track of each kind; tracks with no mime type
                // or of other kinds are ignored.
                if (mime != null && mime.startsWith("video/") && videoFormat == null) {
                    videoFormat = format;
                } else if (mime != null && mime.startsWith("audio/") && audioFormat == null) {
                    audioFormat = format;
                }
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * The value for the key, or null when the file doesn't carry it.
     */
    public String extractMetadata(String key) {
        // A null key throws NullPointerException, as a switch on a String does; an unknown key
        // gives null.
        switch (key) {
            case "width":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case "height":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case "duration":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case "rotate":
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case "video_codec":
                return codecName(videoFormat);
            case "audio_codec":
                return codecName(audioFormat);
            // Read from the extractor's video format rather than the retriever; null when there is
            // no video track or it carries no such entry.
            case "sarwidth":
                return formatInt(videoFormat, "sar-width");
            case "sarheight":
                return formatInt(videoFormat, "sar-height");
            default:
                return null;
        }
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            DLog.e("SohuMediaMetadataRetriever", "release: " + e);
        }
    }

    /**
     * The codec part of the track's mime type, e.g. "avc" for video/avc.
     */
    private static String codecName(MediaFormat format) {
        String mime = format == null ? null : format.getString(MediaFormat.KEY_MIME);
        // With no slash in the mime type, indexOf gives -1 and the whole string is returned.
        return mime == null ? null : mime.substring(mime.indexOf('/') + 1);
    }

    private static String formatInt(MediaFormat format, String key) {
        return format != null && format.containsKey(key) ? String.valueOf(format.getInteger(key)) : null;
    }
}
