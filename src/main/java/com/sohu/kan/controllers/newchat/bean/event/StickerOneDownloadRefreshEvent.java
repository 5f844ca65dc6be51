/*
 * Event carrying a single sticker url string, stored by a chaining setter and read back unchanged.
 */
package com.sohu.kan.controllers.newchat.bean.event;

public class StickerOneDownloadRefreshEvent extends ChatBaseEvent {

    private String mStickerUrl;

    public StickerOneDownloadRefreshEvent setOneDownLoadUrl(String url){
       this.mStickerUrl = url;
       return this;
    }

    public String getOneDownLoadUrl(){
        return mStickerUrl;
    }
}
