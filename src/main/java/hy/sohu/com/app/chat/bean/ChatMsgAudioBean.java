/*
 * Serializable audio message whose status getter checks the stored state against the local file.
 */
package hy.sohu.com.app.chat.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * Description :　音频消息类
 */

public class ChatMsgAudioBean implements Serializable {
    public int audioStatus;// 0； 未下载状态 1.下载中 2.下载完成 3.播放中 4.暂停
    public String audioUrl;
    public String localUrl;
    public int audioSecond;
    public int showWidth;
    public int isRead=0;
    public int getAudioStatus() {
        // 本地地址存在且文件存在时，除下载中、播放中或出错状态外均设置为下载完成，否则设置为未下载
        if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
            // The getter rewrites the field itself. For example, status 4 with the file present
            // becomes 2, while 1, 3 and -1 are kept.
            if(audioStatus != 1 && audioStatus != 3 && audioStatus != -1){
                audioStatus = 2;
            }
        } else {
            // A missing file resets any status, even 3, to 0.
            audioStatus = 0;
        }
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }
}
