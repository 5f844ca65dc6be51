package hy.sohu.com.app.ugc.photo.bean;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.ArrayList;

/**
 * One page of local media: where it starts, whether more follows, and its files.
 */
public class MediaFileResponseBean {
    public int startIndex;
    public boolean hasMore;
    public ArrayList<MediaFileBean> mediaFileList = new ArrayList<>();
}
