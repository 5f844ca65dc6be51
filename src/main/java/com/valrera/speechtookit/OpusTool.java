/*
 * Bridges to the native library opustool through JNI. The static block loads the library once when
 * the class initializes and logs a load failure instead of rethrowing it, after which any native
 * call throws UnsatisfiedLinkError. The native methods cover whole-file encode and decode, reading
 * an Opus file opened with openOpusFile, and frame-by-frame recording begun with startRecording.
 * The two Java methods divide native PCM counters by 48000.
 */
package com.valrera.speechtookit;

import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

public class OpusTool {
    private static final String TAG = OpusTool.class.getName();
    static {
        try {
            Log.e(TAG, "Build.CPU_ABI: " + Build.CPU_ABI);
            Log.d(TAG, "loaded library ");
            System.loadLibrary("opustool");
        }catch (UnsatisfiedLinkError ule) {
            Log.e(TAG, "Could not load library " + ule.getMessage());
        }catch (Exception e){
            Log.e(TAG, "Could not load library " + e.getMessage());
        }
    }

    public native int encode(String rawPath, String opusPath, String head);
    public native int decode(String opusPath, String rawPath, String head);
    public native int play(String path);

    public native int openOpusFile(String path);
    public native void closeOpusFile();
    public native void readOpusFile(ByteBuffer buffer, int capacity);
    public native int getChannelCount();
    public native long getPcmOffset();
    public native long getTotalPcmDuration();
    public native int getSize();
    public native int getFinished();
    public native int seekOpusFile(float seconds);
    public native int isOpusFile(String path);

    public native int startRecording(String path, int sampleRate, int channal, int bitrate);
    public native int writeFrame(ByteBuffer frame, int len);
    public native void stopRecording();
    public native void stopPlaying();
    public native String nativeGetVersion();

    /**
     * 获取当前播放的位置
     */
    public long getCurrentPosition() {
        // Integer division by 48000 truncates, so an offset of 120000 gives 2, not 2.5.
        return getPcmOffset() / 48000;
    }

    /**
     * 获取文件的总时长
     */
    public long getTotalDuration() {
        return getTotalPcmDuration() / 48000;
    }
}
