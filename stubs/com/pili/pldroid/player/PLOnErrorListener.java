// Stand-in for Qiniu PLDroidPlayer (not served by any registry): player errors; returns whether the error was handled.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    /** The stream could not be opened. */
    int ERROR_CODE_OPEN_FAILED = -2;
    /** Reading the stream failed or timed out. */
    int ERROR_CODE_IO_ERROR = -3;

    boolean onError(int errorCode);
}
