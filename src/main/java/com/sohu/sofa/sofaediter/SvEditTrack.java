/*
 * Wraps a native editing track. Clips are inserted from asset paths or added from a Bitmap, an
 * image sequence, a raw ByteBuffer or a sticker, and are then found, moved, split, duplicated or
 * deleted by index or frame position. Transitions are managed by index as well. Each public method
 * reaches an invalidObject() guard, directly or through the overload it delegates to, and on an
 * invalid object returns null, false, 0 or -1 without calling native code. Otherwise the handle in
 * m_internalObject goes to the matching native method.
 */
package com.sohu.sofa.sofaediter;

import android.graphics.Bitmap;

import com.sohu.sofa.sofaediter.internal.SvObject;

import java.nio.ByteBuffer;

public class SvEditTrack extends SvObject {
    /**
     * Values reported by getTrackType; the -1 it returns for an invalid object matches neither of
     * them.
     */
    public static final int TRACK_TYPE_VIDEO = 0;
    public static final int TRACK_TYPE_AUDIO = 1;
    private static final String TAG = "SvEditTrack";

    /**
     * Ends up as insertClip(assetPath, 0, -1, -1), so the guards there also apply here.
     */
    public SvEditClip appendClip(String assetPath)
    {
        return appendClip(assetPath, 0, -1);
    }

    /**
     * The frame range is forwarded as is; only insertClip checks the path.
     */
    public SvEditClip appendClip(String assetPath, long inPointFrame, long  outPointFrame)
    {
        // -1 表示插入到末尾
        return insertClip(assetPath, inPointFrame, outPointFrame, -1L);
    }

    /**
     * Uses the same 0 and -1 in and out points as appendClip(String), but places the clip at
     * insertFrame instead of at the end.
     */
    public SvEditClip insertClip(String assetPath, long insertFrame)
    {
        return insertClip(assetPath, 0, -1, insertFrame);
    }

    /**
     * All the append and insert overloads end here, so this is the single place where they are
     * guarded.
     */
    public SvEditClip insertClip(String assetPath, long inPointFrame, long  outPointFrame, long insertFrame)
    {
        if (invalidObject()) {
            return null;
        }
        // Only this path is checked for null or empty; the add methods below pass their paths,
        // bitmaps and buffers to native code without any check.
        if (assetPath == null) {
            return null;
        }
        if (assetPath.isEmpty()) {
            return null;
        }
        return nativeInsertClip(m_internalObject, assetPath, inPointFrame, outPointFrame, insertFrame);
    }

    /**
     * bitmap, the frame range, size and layering are all forwarded unchanged, with no null check
     * on bitmap.
     */
    public SvEditClip addBitmap(Bitmap bitmap, long inPointFrame, long outPointFrame, float clipWidth, float clipHeight, int layering)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeAddBitmap(m_internalObject, bitmap, inPointFrame, outPointFrame, clipWidth, clipHeight, layering);
    }

    /**
     * The frame offsets are int here, while insertFrame is a long like the other frame positions.
     */
    public SvEditClip addImageSequence(String assetName, int startFrameOffset, int endFrameOffset, long insertFrame, float top, float left, float clipWidth, float clipHeight, int layering)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeAddImageSequence(m_internalObject, assetName, startFrameOffset, endFrameOffset, insertFrame, top, left, clipWidth, clipHeight, layering);
    }


    /**
     * The buffer and its stated width, height and format are forwarded without being checked
     * against each other here.
     */
    public SvEditClip addObject(ByteBuffer bufferData, int inputWidth, int inputHeight, int inputFmt, long inPointFrame, long outPointFrame, float clipWidth, float clipHeight, int layering)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeAddObject(m_internalObject, bufferData, inputWidth, inputHeight, inputFmt, inPointFrame, outPointFrame, clipWidth, clipHeight, layering);
    }

    /**
     * The offsets are passed positionally into the native parameters named top and left.
     */
    public SvEditClip addSticker(String assetPath, long inPointFrame, long  outPointFrame,
        float clipWidth, float clipHeight, float offsetX, float offsetY, int layering)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeAddSticker(m_internalObject, assetPath, inPointFrame, outPointFrame,
            clipWidth, clipHeight, offsetX, offsetY, layering);
    }

    public boolean clear()
    {
        if (invalidObject()) {
            return false;
        }
        return nativeClear(m_internalObject);
    }

    /**
     * ripple is forwarded unchanged; what it does to the clips that follow is decided in native
     * code.
     */
    public boolean deleteTrackRange(long rangeStartFrame, long rangeEndFrame, boolean ripple)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeDeleteTrackRange(m_internalObject, rangeStartFrame, rangeEndFrame, ripple);
    }

    public boolean deleteClip(int index)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeDeleteClip(m_internalObject, index);
    }

    public SvEditClip getClipByIndex(int index)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeGetClipByIndex(m_internalObject, index);
    }

    public SvEditClip duplicateClip(int index)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeDuplicateClip(m_internalObject, index);
    }

    public SvEditClip findClipByPosition(long position)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeFindClipByPosition(m_internalObject, position);
    }

    /**
     * Returns -1 for an invalid object; every other value comes from native code.
     */
    public long moveClip(int index, long position)
    {
        if (invalidObject()) {
            return -1;
        }
        return nativeMoveClip(m_internalObject, index, position);
    }

    public boolean splitClip(long position) 
    {
        if (invalidObject()) {
            return false;
        }
        return nativeSplitClip(m_internalObject, position);
    }

    public int getClipCount()
    {
        if (invalidObject()) {
            return 0;
        }
        return nativeGetClipCount(m_internalObject);
    }

    /**
     * Compare the result with TRACK_TYPE_VIDEO and TRACK_TYPE_AUDIO; -1 means the object is
     * invalid.
     */
    public int getTrackType()
    {
        if (invalidObject()) {
            return  -1;
        }
        return nativeGetTrackType(m_internalObject);
    }

    public int getTrackIndex()
    {
        if (invalidObject()) {
            return -1;
        }
        return nativeGetTrackIndex(m_internalObject);
    }

    /**
     * A 0 from an invalid object looks the same as a real volume of 0.
     */
    public int getVolume()
    {
        if (invalidObject()) {
            return 0;
        }
        return nativeGetVolume(m_internalObject);
    }

    /**
     * The native call returns a boolean, but it is dropped here, so the caller cannot learn
     * whether the volume was applied.
     */
    public void setVolume(int value)
    {
        if (invalidObject()) {
            return;
        }
        nativeSetVolume(m_internalObject, value);
    }

    /**
     * transFxId is passed positionally into the native parameter named assetPath.
     */
    public SvEditTransition addTransition(int index, String transFxId)
    {
        if (invalidObject()) {
            return  null;
        }
        return nativeAddTransition(m_internalObject, index, transFxId);
    }

    public boolean modifyTransition(int index, String transFxId)
    {
        if (invalidObject()) {
            return  false;
        }
        return nativeModifyTransition(m_internalObject, index, transFxId);
    }

    public SvEditTransition getTransition(int index)
    {
        if (invalidObject()) {
            return  null;
        }
        return nativeGetTransition(m_internalObject, index);
    }

    public boolean removeTransition(int index)
    {
        if (invalidObject()) {
            return  false;
        }
        return nativeRemoveTransition(m_internalObject, index);
    }

    public boolean clearTransitions()
    {
        if (invalidObject()) {
            return  false;
        }
        return nativeClearTransitions(m_internalObject);
    }

    /**
     * nativeInsertClip is an instance native, while the bitmap, image sequence, object, sticker
     * and volume natives are static and know the track only through cppObj.
     */
    private native SvEditClip nativeInsertClip(long cppObj, String assetPath, long inPointFrame, long outPointFrame, long insertFrame);
    private static native SvEditClip nativeAddBitmap(long cppObj, Bitmap bitmap, long inPoint, long outPoint,
        float clipWidth, float clipHeight, int layering);
    private static native SvEditClip nativeAddImageSequence(long cppObj, String assetName, int startFrameOffset, int endFrameOffset,
        long insertFrame, float top, float left, float clipWidth, float clipHeight, int layering);
    private static native SvEditClip nativeAddObject(long cppObj, ByteBuffer bufferData, int inputWidth, int inputHeight, int inputFmt,
        long inPoint, long outPoint, float clipWidth, float clipHeight, int layering);
    private static native SvEditClip nativeAddSticker(long cppObj, String assetPath, long inPoint, long outPoint,
        float clipWidth, float clipHeight, float top, float left, int layering);
    private native boolean nativeClear(long cppObj);
    private native boolean nativeDeleteTrackRange(long cppObj, long rangeStartFrame, long rangeEndFrame, boolean ripple);
    private native boolean nativeDeleteClip(long cppObj, int index);
    private native SvEditClip nativeGetClipByIndex(long cppObj, int index);
    private native SvEditClip nativeDuplicateClip(long cppObj, int index);
    private native SvEditClip nativeFindClipByPosition(long cppObj, long position);
    private native long nativeMoveClip(long cppObj, int index, long position);
    private native boolean nativeSplitClip(long cppObj, long position);
    private native int nativeGetClipCount(long cppObj);
    private native int nativeGetTrackType(long cppObj);
    private native int nativeGetTrackIndex(long cppObj);
    private static native int nativeGetVolume(long cppObj);
    private static native boolean nativeSetVolume(long cppObj, int value);
    private native SvEditTransition nativeAddTransition(long cppObj, int index, String assetPath);
    private native boolean nativeModifyTransition(long cppObj, int index, String assetPath);
    private native SvEditTransition nativeGetTransition(long cppObj, int index);
    private native boolean nativeRemoveTransition(long cppObj, int index);
    private native boolean nativeClearTransitions(long cppObj);
}
