/*
 * Holds the state of one image download: the source URL, the store path, a user id, a download
 * count, the result bitmap, the Handler that receives results, and a cancel flag.
 * ImageLoadWithPercent checks that flag before each attempt and between network reads. ImageViews
 * are kept through soft references, so holding this task does not keep them from being collected.
 */
package com.sohu.kan.common.images.downloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.snsbridge.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadImageTask {

    private int downloadNum;
    private Bitmap bitmap;
    private Handler handler;//回调到UI

    private String url;
    private String path;
    private String user_id;
    /**
     * Set to true through setCancel to make a running ImageLoadWithPercent stop at its next check.
     */
    private Boolean cancel = false;//下载主动取消
    public Boolean forceDownload = false;//强制下载
    //软引用
    public final List<SoftReference<ImageView>> imageViewReference = new ArrayList<SoftReference<ImageView>>();

    public DownloadImageTask(ImageView imageView, Handler handler, final String url, final Boolean forceDownload) {
        // This is a raw SoftReference. Only the constructor's view is added here, and callers can
        // add more through the live list that getImageViewReference returns.
        this.imageViewReference.add(new SoftReference(imageView));
        this.handler = handler;
        this.forceDownload = forceDownload;
        // When there are no user details or the id is empty, a fixed literal id is used instead.
        if (Global.getUserDetail() == null || StringUtils.isEmpty(Global.getUserId())) {
            this.user_id = "猪八戒";
        } else {
            this.user_id = Global.getUserId();
        }
        // The path defaults to the shared Constant.storePath until setPath changes it.
        this.path = Constant.storePath;
        this.url = url;
    }

    public boolean isCancel() {
        return cancel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }

    public List<SoftReference<ImageView>> getImageViewReference() {
        return imageViewReference;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Handler getHandler() {
        return handler;
    }
}
