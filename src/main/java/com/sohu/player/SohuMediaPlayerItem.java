package com.sohu.player;

/**
 * What SohuMediaPlayer opens: the address, where to start and how to decode and cache it. Handed
 * to the native player as is, so the field names are its contract.
 */
public class SohuMediaPlayerItem {
    public String path;
    /** start position in milliseconds */
    public int startPos;
    /** duration in milliseconds, 0 when unknown */
    public int duration;
    /** 0 software, 1 hardware decoding */
    public int decodeType;
    /** definition of the stream */
    public int defType;
    public String vid;
    public String site;
    public String idOther;
    public String m3u8Key;
    /** 1 asks the native player to serve the stream through its local cache server */
    public int isStartServer;
    public int fastopen;
    public boolean mp4CacheFlag;
    public boolean isForHuYou;
    public boolean unplayAudio;
    public boolean isLiveMedia;
    public boolean is360Vr;
    /** non-zero when the video view may be laid over other players and be moved between them */
    public int isOverlap;
}
