/*
 * Event holding a list of StickerDetailBean items; the setter stores the caller's list reference
 * itself, so later changes to that list show through getStickerHistoryBean.
 */
package com.sohu.kan.controllers.newchat.bean.event;

import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;

import java.util.ArrayList;

public class StickerHistoryRefreshEvent extends ChatBaseEvent {

    private ArrayList<StickerDetailBean> mStickerDetailBeans;

    public StickerHistoryRefreshEvent setStickerHistoryBean(ArrayList<StickerDetailBean> bean) {
        this.mStickerDetailBeans = bean;
        return this;
    }

    public ArrayList<StickerDetailBean> getStickerHistoryBean() {
        return mStickerDetailBeans;
    }
}
