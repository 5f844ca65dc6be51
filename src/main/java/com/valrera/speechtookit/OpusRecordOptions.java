/*
 * Holds settings for recording: the capture format (sampling rate, plus channel and sample
 * encoding as AudioFormat constants), the encoder parameters (bitrate, bitrate mode, frame size,
 * expected loss) and how amplitude and time are reported. Every field starts at the default shown.
 * Each setter overwrites one field without checking it, so a value such as an unusual frame size
 * or a negative loss passes through unchanged.
 */
package com.valrera.speechtookit;

import android.media.AudioFormat;

public class OpusRecordOptions {
    // sampling rate
    private int samplingRate = 16000;
    // number of record channel
    private int recordChannel = AudioFormat.CHANNEL_IN_MONO;
    // audio encode bits
    private int ecodeBit = AudioFormat.ENCODING_PCM_16BIT;
    // bitrate
    private int bitrate = 10000;
    // bitrate encode mode: CBR, VBR or CVBR
    private GlobalConstants.BitrateEncodeMode bitRateEncodeMode = GlobalConstants.BitrateEncodeMode.VBR;
    // frame size, suggest value: 10, 20, 40, 60ms
    private int frameSize = 20;
    // expected package loss percentage
    private int expectLoss = 0;
    // amplitude update period
    private int amplitudeUpdatePeriod = 200;
    // whether it's amplitude updated
    private boolean amplitudeUpdate = true;
    // time format
    private Utils.TimeFormat timeFormat = Utils.TimeFormat.Second;

    /**
     * Keeps all defaults, so an unconfigured instance records at 16000 with a bitrate of 10000 in
     * VBR mode and 20 ms frames.
     */
    public OpusRecordOptions() {
    }

    public int getAmplitudeUpdatePeriod() {
        return amplitudeUpdatePeriod;
    }

    public GlobalConstants.BitrateEncodeMode getBitRateEncodeMode() {
        return bitRateEncodeMode;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getEcodeBit() {
        return ecodeBit;
    }

    public int getExpectLoss() {
        return expectLoss;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getRecordChannel() {
        return recordChannel;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public Utils.TimeFormat getTimeFormat() {
        return timeFormat;
    }

    public boolean isAmplitudeUpdate() {
        return amplitudeUpdate;
    }

    public void setAmplitudeUpdate(boolean amplitudeUpdate) {
        this.amplitudeUpdate = amplitudeUpdate;
    }

    public void setAmplitudeUpdatePeriod(int amplitudeUpdatePeriod) {
        this.amplitudeUpdatePeriod = amplitudeUpdatePeriod;
    }

    public void setBitRateEncodeMode(GlobalConstants.BitrateEncodeMode bitRateEncodeMode) {
        this.bitRateEncodeMode = bitRateEncodeMode;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setEcodeBit(int ecodeBit) {
        this.ecodeBit = ecodeBit;
    }

    public void setExpectLoss(int expectLoss) {
        this.expectLoss = expectLoss;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public void setRecordChannel(int recordChannel) {
        this.recordChannel = recordChannel;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public void setTimeFormat(Utils.TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }
}
