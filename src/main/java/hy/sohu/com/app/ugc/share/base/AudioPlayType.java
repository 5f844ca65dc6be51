/*
 * Chooses which audio the player handles; each constant's own comment gives its use.
 */
package hy.sohu.com.app.ugc.share.base;

public enum AudioPlayType {
    NORMAL,//播放所有音频，非回顾页时使用
    UGC_PLAY//回顾页取已上传的quick记录用
}
