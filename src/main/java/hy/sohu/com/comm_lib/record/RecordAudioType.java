package hy.sohu.com.comm_lib.record;

/**
 * 音频录制类型枚举类
 */
public enum RecordAudioType {
    /**
     * aac格式
     */
    AAC,
    /**
     * amr格式
     */
    AMR,
    /**
     * mp3格式
     */
    MP3,
    /**
     * 先录音为wav，然后改格式为mp3
     */
    WAV_TO_MP3,
    /**
     * wav格式
     */
    WAV
}
