/*
 * Converts MediaFileBean objects into PrewOptionBuilder.ImageEntry records for the media preview,
 * either one at a time or as a list. Both methods apply the same mapping. They pick the display
 * path: GIFs prefer rp, other images prefer bp, and each falls back to the absolute path. Then
 * they pick a thumbnail and copy the size, id, orientation, GIF, long-image and live-photo fields.
 * The list version repeats the single mapping inline, so the two must be edited together to stay
 * in step.
 */
package hy.sohu.com.app.common.media_prew.option_prew;

import android.text.TextUtils;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapSizeUtil;
import unnamed.StringUtil2;

/**
 * Declared abstract and given only static methods, so it serves as a holder for the mappers.
 */
public abstract class MediaOptionMapper {


    /**
     * The entry starts with an empty path that every branch below replaces. The receiver must be
     * non-null, since the first call on it throws NullPointerException otherwise.
     */
    public static final PrewOptionBuilder.ImageEntry toImageEntry(MediaFileBean $this$toImageEntry) {
        PrewOptionBuilder.ImageEntry imageOptionBuilder = new PrewOptionBuilder.ImageEntry("");
        // TextUtils.isEmpty treats null and "" alike, so a GIF with either value in rp falls back
        // to getAbsolutePath().
        if ($this$toImageEntry.isGif()) {
            if (!TextUtils.isEmpty($this$toImageEntry.rp)) {
                imageOptionBuilder.setPath($this$toImageEntry.rp);
            } else {
                imageOptionBuilder.setPath($this$toImageEntry.getAbsolutePath());
            }
        } else if (!TextUtils.isEmpty($this$toImageEntry.bp)) {
            imageOptionBuilder.setPath($this$toImageEntry.bp);
        } else {
            imageOptionBuilder.setPath($this$toImageEntry.getAbsolutePath());
        }

        // getThumbPath() wins when not blank; otherwise tp is copied as it is, even when null or
        // empty.
        if (StringUtil2.isNotBlank($this$toImageEntry.getThumbPath())) {
            imageOptionBuilder.setThumbPath($this$toImageEntry.getThumbPath());
        } else {
            imageOptionBuilder.setThumbPath($this$toImageEntry.tp);
        }

        imageOptionBuilder.setFileSize($this$toImageEntry.getFileSize());
        // Width and height come from bw and bh, while the long-image test below reads getWidth()
        // and getHeight(), a separate pair of values.
        imageOptionBuilder.setWidth($this$toImageEntry.bw);
        imageOptionBuilder.setHeight($this$toImageEntry.bh);
        imageOptionBuilder.setGif($this$toImageEntry.isGif());
        imageOptionBuilder.setImageId($this$toImageEntry.imageId);
        imageOptionBuilder.setOrientation($this$toImageEntry.getOrientation());
        imageOptionBuilder.setAnimTop(BitmapSizeUtil.isLongImage($this$toImageEntry.getWidth(), $this$toImageEntry.getHeight()));

        // The live-photo flag is set when either isLivePhoto is true or picType equals 2.
        imageOptionBuilder.setLivePhoto($this$toImageEntry.isLivePhoto || $this$toImageEntry.picType == 2);

        imageOptionBuilder.setLivePhotoExtractedImagePath($this$toImageEntry.livePhotoExtractedImagePath);
        imageOptionBuilder.setVideoUrl($this$toImageEntry.videoUrl);
        imageOptionBuilder.setStartTimeMs($this$toImageEntry.startTimeMs);
        imageOptionBuilder.setDurationMs($this$toImageEntry.durationMs);
        imageOptionBuilder.setShikuangOn($this$toImageEntry.isShikuangOn);
        imageOptionBuilder.setLiveSoundOn($this$toImageEntry.isLiveSoundOn);
        return imageOptionBuilder;
    }

    /**
     * The raw list's elements are cast to MediaFileBean, so another element type throws
     * ClassCastException and a null element throws NullPointerException. An empty list yields an
     * empty ArrayList, and output order matches input order.
     */
    public static final List toImageEntries(List $this$toImageEntries) {
        List result = new ArrayList();
        for (MediaFileBean $this$toImageEntry : (List<MediaFileBean>) $this$toImageEntries) {
            PrewOptionBuilder.ImageEntry imageOptionBuilder = new PrewOptionBuilder.ImageEntry("");
            if ($this$toImageEntry.isGif()) {
                if (!TextUtils.isEmpty($this$toImageEntry.rp)) {
                    imageOptionBuilder.setPath($this$toImageEntry.rp);
                } else {
                    imageOptionBuilder.setPath($this$toImageEntry.getAbsolutePath());
                }
            } else if (!TextUtils.isEmpty($this$toImageEntry.bp)) {
                imageOptionBuilder.setPath($this$toImageEntry.bp);
            } else {
                imageOptionBuilder.setPath($this$toImageEntry.getAbsolutePath());
            }
            if (StringUtil2.isNotBlank($this$toImageEntry.getThumbPath())) {
                imageOptionBuilder.setThumbPath($this$toImageEntry.getThumbPath());
            } else {
                imageOptionBuilder.setThumbPath($this$toImageEntry.tp);
            }
            // Same long-image test as toImageEntry, written as an explicit if/else. Running it
            // before the size fields are copied changes nothing, since none of them are read in
            // between.
            if (BitmapSizeUtil.isLongImage($this$toImageEntry.getWidth(), $this$toImageEntry.getHeight())) {
                imageOptionBuilder.setAnimTop(true);
            } else {
                imageOptionBuilder.setAnimTop(false);
            }
            imageOptionBuilder.setFileSize($this$toImageEntry.getFileSize());
            imageOptionBuilder.setWidth($this$toImageEntry.bw);
            imageOptionBuilder.setHeight($this$toImageEntry.bh);
            imageOptionBuilder.setGif($this$toImageEntry.isGif());
            imageOptionBuilder.setImageId($this$toImageEntry.imageId);
            imageOptionBuilder.setOrientation($this$toImageEntry.getOrientation());

            imageOptionBuilder.setLivePhoto($this$toImageEntry.isLivePhoto || $this$toImageEntry.picType == 2);
            imageOptionBuilder.setLivePhotoExtractedImagePath($this$toImageEntry.livePhotoExtractedImagePath);
            imageOptionBuilder.setVideoUrl($this$toImageEntry.videoUrl);
            imageOptionBuilder.setStartTimeMs($this$toImageEntry.startTimeMs);
            imageOptionBuilder.setDurationMs($this$toImageEntry.durationMs);
            imageOptionBuilder.setShikuangOn($this$toImageEntry.isShikuangOn);
            imageOptionBuilder.setLiveSoundOn($this$toImageEntry.isLiveSoundOn);
            result.add(imageOptionBuilder);
        }
        return result;
    }
}
