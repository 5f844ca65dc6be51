/*
 * Event wrapping one StickerBean; setStickerSendData stores it and returns this, and
 * getStickerSendData returns it, or null if unset.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;

public class StickerSendRefreshEvent extends ChatBaseEvent {

    private StickerBean data;

    public StickerBean   getStickerSendData() {
        return data;
    }

    public StickerSendRefreshEvent setStickerSendData(StickerBean data) {
        this.data = data;
        return this;
    }
}
