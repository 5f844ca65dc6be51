/*
 * Tracks a recording made of parts. PartsManager holds the saved parts, mRecordingPart holds the
 * part in progress, and currentState tells which of the two is active. The expected order is
 * generatePartInfo to name a part, startRecord with it, stopRecord to hand it to PartsManager, and
 * release at the end. An OrientationEventListener enabled in the constructor updates
 * recordOrientation only while idle, so the angle stays fixed for the whole length of a part.
 * Duration queries combine the saved parts with the part in progress.
 */
package com.sohu.record.recorder;

import android.content.Context;
import android.view.OrientationEventListener;

import com.sohu.record.utils.L;

import java.util.List;

public class RecordHelper {
    //旋转角度
    private static final int ORIENTATION_0 = 0;
    private static final int ORIENTATION_90 = 90;
    private static final int ORIENTATION_180 = 180;
    private static final int ORIENTATION_270 = 270;

    //录制状态：0表示空闲状态，1表示正在录制
    private static final int RECORD_STATE_IDLE = 0;
    private static final int RECORD_STATE_RECORDING = 1;

    //当前录制状态； 0表示空闲状态，1表示正在录制
    private volatile int currentState;

    private PartsManager partsManager;
    private PartInfo mRecordingPart;

    private int recordOrientation = ORIENTATION_0;
    private OrientationEventListener orientationEventListener;

    public RecordHelper(Context context, List<PartInfo> partInfos) {
        currentState = RECORD_STATE_IDLE;
        this.partsManager = new PartsManager(partInfos);
        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // While recording, readings are ignored so the part keeps the angle it started
                    // with.
                    if (currentState != RECORD_STATE_RECORDING) {
                        // Buckets centred on each right angle: 30 gives 0, 100 gives 90, 200 gives
                        // 180, 300 gives 270, 350 gives 0; ORIENTATION_UNKNOWN (-1, device flat)
                        // passes <= 45 and also gives 0.
                        if ((orientation > 315) || (orientation <= 45)) {
                            recordOrientation = ORIENTATION_0;
                        }
                        if ((orientation > 45) && (orientation <= 135)) {
                            recordOrientation = ORIENTATION_90;
                        }
                        if ((orientation > 135) && (orientation <= 225)) {
                            recordOrientation = ORIENTATION_180;
                        }
                        if ((orientation > 225) && (orientation <= 315)) {
                            recordOrientation = ORIENTATION_270;
                        }
                    }
                }
            };
        }
        orientationEventListener.enable();
    }

    public boolean deleteAllParts() {
        return partsManager.deleteAllParts();
    }

    public boolean deleteLastPart() {
        return partsManager.deleteLastPart();
    }


    /**
     * Only builds and names the part; it joins PartsManager when stopRecord is called after
     * startRecord.
     */
    public PartInfo generatePartInfo(String partPath) {
        String name = partsManager.assignPartName();
        PartInfo partInfo = new PartInfo(partPath, name);
        return partInfo;
    }

    /**
     * While recording, returns the length of the part in progress; a missing part returns 0 rather
     * than falling back to saved parts.
     */
    public long getPartDuration() {
        if (currentState == RECORD_STATE_RECORDING) {
            if(mRecordingPart != null) {
                return mRecordingPart.getDuration();
            }else {
                L.e("RecordHelper getPartDuration, is recording, but recording part is null!!!");
                return 0;
            }
        } else {
            //空闲状态下，返回最后一个part长度
            return partsManager.getLastPartDuration();
        }
    }

    public List<PartInfo> getPartInfos() {
        return partsManager.getPartInfos();
    }

    public int getPartsCount() {
        return partsManager.getPartsCount();
    }

    public String[] getPartsPaths() {
        return partsManager.getPartsPaths();
    }

    public int getRecordOrientation() {
        return recordOrientation;
    }

    public PartInfo getRecordingPart() {
        return mRecordingPart;
    }

    /**
     * 获取本地总录制时长 + 当前录制文件时长
     */
    public long getTotalRecordedDuration() {
        // While recording with a null part, only the saved total is returned.
        long recordedDuration = partsManager.getTotalRecordedDuration();
        if (currentState == RECORD_STATE_RECORDING) {
            if(mRecordingPart != null) {
                recordedDuration += mRecordingPart.getDuration();
            }else {
                L.e("RecordHelper getPartDuration, is recording, but recording part is null!!!");
            }
        }
        return recordedDuration;
    }

    /**
     * finishRecord
     *
     * @param needSavePart 是否保存当前录制的片段
     */
    public void release(boolean needSavePart) {
        // State goes to idle before PartsManager finishes, so duration queries stop adding an
        // in-progress part.
        currentState = RECORD_STATE_IDLE;
        partsManager.finishRecord(needSavePart);
        if (orientationEventListener != null) {
            // Disabled and dropped with no path to enable it again, so recordOrientation keeps its
            // last value after release; a second release skips this block.
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }

    /**
     * No state check: calling it while already recording replaces the earlier part, which is then
     * never added to PartsManager.
     */
    public void startRecord(PartInfo partInfo) {
        mRecordingPart = partInfo;
        currentState = RECORD_STATE_RECORDING;
    }

    public void stopRecord() {
        if (mRecordingPart != null) {
            // The part moves into PartsManager, and clearing it lets getPartDuration fall back to
            // the last saved part.
            partsManager.addPart(mRecordingPart);
            mRecordingPart = null;
        } else {
            L.e("RecordHelper stopRecord, recording part is null!!");
        }
        // State returns to idle even when no part was recording.
        currentState = RECORD_STATE_IDLE;
    }
}
