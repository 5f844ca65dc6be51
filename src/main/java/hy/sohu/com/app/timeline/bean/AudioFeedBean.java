/*
 * Serializable holder that pairs an audio content template string with the list of audio media
 * files it uses.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 音频内容结构体
 */
public class AudioFeedBean implements Serializable {
    public String audioTpl; // 音频内容模板
    public List<MediaFileBean> audioList; // 音频列表
}
