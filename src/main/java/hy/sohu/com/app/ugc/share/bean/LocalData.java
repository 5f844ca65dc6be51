/*
 * Pairs a list of NewFeedBean with a needNotify flag, both public and set by the constructor.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.List;

public class LocalData {
    public List<NewFeedBean> list;
    public boolean needNotify;

    public LocalData(List<NewFeedBean> list, boolean needNotify) {

        this.list = list;
        this.needNotify = needNotify;
    }
}
