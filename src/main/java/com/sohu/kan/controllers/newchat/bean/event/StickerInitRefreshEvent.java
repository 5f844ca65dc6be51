/*
 * Event carrying a list of StickerDetailBean items; setStickerInitData stores the list and returns
 * this, and getStickerInitData returns null until it is set.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;

import java.util.ArrayList;

public class StickerInitRefreshEvent extends ChatBaseEvent {

    private ArrayList<StickerDetailBean> datas;

    public ArrayList<StickerDetailBean>   getStickerInitData() {
        return datas;
    }

    public StickerInitRefreshEvent setStickerInitData(ArrayList<StickerDetailBean> datas) {
        this.datas = datas;
        return this;
    }
}
