/*
 * Mutable holder for a media selection: the media list, the current item and its position, counts,
 * the source type and a tag. It is read and written through plain getters and setters that do no
 * checks. The constructor marks count, maxSelect and sourceType as unset with -1.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaSelectionState implements FeedDataSource {

    public static final Companion Companion = new Companion(null);

    /**
     * Media list.
     */
    public List<MediaFileBean> mediaList;

    /**
     * Media.
     */
    public MediaFileBean media;

    /**
     * Left at 0 by the constructor, not -1 like the counts below it.
     */
    public int position;

    public int count;

    public int maxSelect;
    /**
     * Source type.
     */
    public int sourceType;

    /**
     * Tag.
     */
    public String tag;

    public MediaSelectionState() {
        // -1 is the "not set" value for these three fields. Zero is a real value, so it cannot
        // serve.
        this.count = -1;
        this.sourceType = -1;
        this.maxSelect = -1;
        // Starts empty rather than null, but setTag accepts null, after which getTag returns null.
        this.tag = "";
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here. It is null until
     * setMediaList is called.
     */
    public final List<MediaFileBean> getMediaList() {
        return this.mediaList;
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final MediaFileBean getMedia() {
        return this.media;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getMaxSelect() {
        return this.maxSelect;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stores the reference as given, without copying it.
     */
    public final void setMediaList(List<MediaFileBean> mediaList) {
        this.mediaList = mediaList;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final void setMedia(MediaFileBean media) {
        this.media = media;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * Holds no members. The marker constructor ignores its argument and delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
