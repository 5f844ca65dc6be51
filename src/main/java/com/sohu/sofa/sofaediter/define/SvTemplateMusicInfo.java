package com.sohu.sofa.sofaediter.define;

/**
 * One music of a template: the file, where it sits on the timeline (microseconds), its own length,
 * whether it loops (loopType 1) to fill its span, and its volume.
 */
public class SvTemplateMusicInfo {
    public String path;
    public long startTime;
    public long endTime;
    public long duration;
    public int loopType;
    public int volume;
}
