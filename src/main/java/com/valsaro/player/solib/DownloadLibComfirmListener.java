package com.valsaro.player.solib;

/**
 * The user's answer to the question whether the native player libraries may be downloaded.
 */
public interface DownloadLibComfirmListener {
    void onComfirm(boolean isAgreeDownload);
}
