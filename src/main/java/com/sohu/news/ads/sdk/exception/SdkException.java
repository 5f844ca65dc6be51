package com.sohu.news.ads.sdk.exception;

/**
 * A call to the ad SDK with missing or unusable arguments.
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
