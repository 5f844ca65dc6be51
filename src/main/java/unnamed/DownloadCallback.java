/*
 * Finishes a downloadImage request. On completion it posts DownloadFinishedTask to the main
 * thread, which copies savePath to fileName in the gallery and optionally records localUrl. On
 * error it deletes the partial file and posts DownloadFailedTask for the failure toast. Start,
 * pause, cancel and progress are ignored, so a cancelled download shows no toast.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.dao.ChatMsgBean;

import java.io.File;

public class DownloadCallback implements DownloadListener2 {

    public final String savePath;
    public final String fileName;
    public final boolean updateLocalUrl;
    public final ChatMsgBean bean;
    public final ChatImageSaver chatImageSaver;

    public DownloadCallback(ChatImageSaver chatImageSaver, String savePath, String fileName, boolean needUpdate, ChatMsgBean bean) {
        this.chatImageSaver = chatImageSaver;
        this.savePath = savePath;
        this.fileName = fileName;
        this.updateLocalUrl = needUpdate;
        this.bean = bean;
    }
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onDownloadComplete() {
        // The task keeps this callback and reads its fields when it runs.
        HyApp.getExecutors().mainThreadExecutor().execute(new DownloadFinishedTask(this));
    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadError(int code) {
        FileUtils3.deleteFile(new File(savePath));    // 下载失败就删除下载了一半的图片
        HyApp.getExecutors().mainThreadExecutor().execute(new DownloadFailedTask(this));
    }

    @Override
    public void onDownloadProgress(long curSize, long totalSize, int percent) {

    }
}
