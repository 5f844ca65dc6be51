/*
 * Holds playback settings with defaults of a 16000 sampling rate, amplitude updates switched on
 * and an update period of 200; each setter stores its value as given, with no range checks.
 */
package com.valrera.speechtookit;

public class OpusPlayOptions {
    // sampling rate
    private int samplingRate = 16000;
    // whether update playing amplitude
    private boolean amplitudeUpdate = true;
    // amplitude update period
    private int amplitudeUpdatePeriod = 200;

    /**
     * Keeps the field defaults, so callers change only the settings they need through the setters.
     */
    public OpusPlayOptions() {
    }

    public int getAmplitudeUpdatePeriod() {
        return amplitudeUpdatePeriod;
    }

    public int getSamplingRate() {
        return samplingRate;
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

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }
}
