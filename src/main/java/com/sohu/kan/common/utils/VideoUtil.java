/*
 * Reads metadata from a video. getVideoDuration returns its duration as the platform retriever
 * reports it, and getCropVideoWH returns a display size that shrinks large videos so the shorter
 * side becomes 320 pixels.
 */
package com.sohu.kan.common.utils;

import android.media.MediaMetadataRetriever;

import com.sohu.player.SohuMediaMetadataRetriever;

public class VideoUtil {

    public static String getVideoDuration(String videoUri) {
        String duration = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //use one of overloaded setDataSource() functions to set your data source
            retriever.setDataSource(videoUri);
            // The platform reports duration as a string of milliseconds. Null is returned when the
            // source cannot be read.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        }
        catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
            ex.printStackTrace();
        }
        finally {
            try {
                // Release runs on every path, and its own failures are printed rather than thrown.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }
        return duration;
    }

    public static int[] getCropVideoWH(String videoUri) {
        int[] wh = new int[2];
        int w = 0;
        int h = 0;

        SohuMediaMetadataRetriever fmmr = new SohuMediaMetadataRetriever();
        try {
            fmmr.setDataSource(videoUri);
            String   wStr   =   fmmr.extractMetadata("width");
            String   hStr   =   fmmr.extractMetadata("height");
            // If either value is missing or not a number, the exception is printed and that side
            // stays 0. The checks below then turn the result into {0, 0}.
            w = Integer.parseInt(wStr);
            h = Integer.parseInt(hStr);
        }catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            fmmr.release();
        }

        int finalW = 0;
        int finalH = 0;

        if(h > 0 && w > 0) {
            // Only videos larger than 568 by 320 in either orientation are scaled. For a 1080 by
            // 1920 portrait video, finalW is 320 and finalH is 320 / 1080 * 1920 = 568.88,
            // truncated to 568. Smaller sizes, such as 600 by 300, pass through unchanged.
            if(((h > 568 && w > 320) || (w > 568 && h > 320))) {

                // A square video takes the else branch, so 600 by 600 becomes 320 by 320.
                if(h > w) {
                        finalW = 320;
                        finalH = (int)((double)finalW / (double)w * (double)h);
                }
                else {
                        finalH = 320;
                        finalW = (int)((double)finalH / (double)h * (double)w);
                }
            }
            else {
                finalW = w;
                finalH = h;
            }
        }

        wh[0] = finalW;
        wh[1] = finalH;
        return wh;
    }

}
