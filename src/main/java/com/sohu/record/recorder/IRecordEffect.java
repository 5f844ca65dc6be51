package com.sohu.record.recorder;

/**
 * Framing of the recorded picture: aspect ratio and the colour of the round mask.
 */
public interface IRecordEffect {
    void setAspectRatio(int ratio);

    void setMaskBlackColor(boolean black);
}
