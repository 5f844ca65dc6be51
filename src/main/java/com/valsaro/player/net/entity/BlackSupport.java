/*
 * Holds device support values that are only stored and returned: two integer codes start at -1
 * until a setter runs, the VR code starts at 0 and the VR flag starts false.
 */
package com.valsaro.player.net.entity;

public class BlackSupport {
    /**
     * The -1 start lets callers tell a code that was never set from a code of 0 that was set.
     */
    private int sohuCode = -1;
    private int sohu265Code = -1;
    private int vrCode;
    private boolean supportVR = false;

    public BlackSupport() {
    }

    public int getSohuCode() {
        return sohuCode;
    }

    public int getSohu265Code() {
        return sohu265Code;
    }

    public boolean isSupportVR() {
        return supportVR;
    }

    public int getVrCode() {
        return vrCode;
    }

    public void setSohuCode(int sohuCode) {
        this.sohuCode = sohuCode;
    }

    public void setSohu265Code(int sohu265Code) {
        this.sohu265Code = sohu265Code;
    }

    public void setSupportVR(boolean supportVR) {
        this.supportVR = supportVR;
    }

    public void setVrCode(int vrCode) {
        this.vrCode = vrCode;
    }
}
