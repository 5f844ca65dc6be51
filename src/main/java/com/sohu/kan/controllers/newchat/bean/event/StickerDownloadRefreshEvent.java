/*
 * Event pairing a StickerDetailBean with an integer state, both set through setters that return
 * this for chaining. When a setter is not called, state reads 0 and the bean reads null.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;

public class StickerDownloadRefreshEvent extends ChatBaseEvent {

    private StickerDetailBean mStickerDetailBean;
    private int state;

    public StickerDownloadRefreshEvent setState(int state) {
        this.state = state;
        return this;
    }

    public int getState() {
        return state;
    }

    public StickerDownloadRefreshEvent setStickerDetailBean(StickerDetailBean bean){
        this.mStickerDetailBean = bean;
        return this;
    }

    public StickerDetailBean getStickerDtailBean(){
        return mStickerDetailBean;
    }
}
