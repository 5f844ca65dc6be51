/*
 * Serializable voice-clip data whose equality and hash code depend on url alone; the object key
 * and the recognizing flag are transient, so Java serialization skips them.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;
import java.util.Objects;

public class VoiceFeedBean implements Serializable {

    private static final long serialVersionUID = -2112233153115604298L;

    public double duration = 0.0;
    public String type = "";
    public String url = "";

    /**
     * 语音转文字内容
     */
    public String voiceText = "";
    public boolean mPause = false;

    /**
     * 对象存储的objectKey
     */
    @GsonTransient
    public transient String voiceObjectKey;
    /**
     * 是否正在语音转文字识别中
     */
    @GsonTransient
    public transient boolean voiceTextRecognizing;

    /**
     * Two beans with the same url are equal even if duration, type or voiceText differ, and two
     * beans whose urls are both null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoiceFeedBean that = (VoiceFeedBean) o;
        // 只按url判断是否相等
        return Objects.equals(url, that.url);
    }

    /**
     * Hashes the same single field that equals compares, so equal beans always share a hash code
     * in sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(url);
    }
}
