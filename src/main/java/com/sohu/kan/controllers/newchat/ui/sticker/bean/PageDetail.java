/*
 * A single page range at a given position, from start to end inclusive, with a selected flag and
 * an optional attached sticker package. The constructor throws if either bound is -1 or if start
 * is greater than end.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.bean;

public class PageDetail {
    public int position = -1;
    public int start = -1;
    public int end = -1;
    public boolean isSelected;
    public StickerDetailBean mStickerDetailBean;

    public PageDetail(int position, int start, int end) {
        this.position = position;
        this.start = start;
        this.end = end;
        if (start == -1 || end == -1 || start > end){
            throw new IllegalArgumentException("Page detail info must be valid");
        }
    }

    public void setMStickerDetailBean(StickerDetailBean mStickerDetailBean) {
        this.mStickerDetailBean = mStickerDetailBean;
    }

    /**
     * The count includes both ends: start 2 and end 4 give 3.
     */
    public int getTotalPages() {
        return end - start + 1;
    }
}
