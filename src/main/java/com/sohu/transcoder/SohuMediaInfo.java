package com.sohu.transcoder;

/**
 * Stream facts of a file as read by the native transcoder: codec ids and bit rate (kbit/s).
 */
public class SohuMediaInfo {
    public int VideoCodec;
    public int AudioCodec;
    public long BitRate;
}
