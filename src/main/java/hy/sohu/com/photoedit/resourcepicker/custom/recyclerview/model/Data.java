/*
 * Common contract for picker list items: each reports a view type from the constants here, which
 * an adapter can switch on, and carries its list position.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

public interface Data {
    public static final int IMAGE_FILTER_TYPE = 3;
    public static final int PHOTO_FRAME_TYPE = 4;
    public static final int CATEGORY_LINE = 2;
    public static final int STICKER_TYPE = 5;
    public static final int FOUR_IMAGE_TYPE = 1;

    int getPosition();
    int getViewItemType();
    void setPosition(int position);
}
