/*
 * Event carrying one StickerDetailBean; setStickerDetailBean stores it and returns this, and
 * getStickerDtailBean returns the same reference, or null if nothing was set.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;

public class StickerDetailRefreshEvent extends ChatBaseEvent {

    private StickerDetailBean mStickerDetailBean;
    private boolean isDownload = false;

    public StickerDetailRefreshEvent setStickerDetailBean(StickerDetailBean bean){
        this.mStickerDetailBean = bean;
        return this;
    }

    public StickerDetailBean getStickerDtailBean(){
        return mStickerDetailBean;
    }
}
