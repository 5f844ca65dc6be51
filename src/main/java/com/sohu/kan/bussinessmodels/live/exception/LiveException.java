/*
 * Unchecked exception carrying an int reason code; four codes, 1 to 4, are defined, yet any int is
 * accepted and no message is set.
 */
package com.sohu.kan.bussinessmodels.live.exception;

public class LiveException extends RuntimeException {

    private int reasonCode;
    public static final int REASON_CODE_INITALIZE_ERROR = 1;
    public static final int REASON_CODE_SHOW_TYPE_ERROR = 2;
    public static final int REASON_CODE_LIVE_END = 3;
    public static final int REASON_CODE_SERVER_ERROR = 4;


    public LiveException(int reasonCode){
        this.reasonCode = reasonCode;
    }

    public int getReason(){
        return  reasonCode;
    }
}
