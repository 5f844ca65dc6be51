/*
 * Bus event asking listeners to find the video to play on one page; the no-argument constructor
 * targets the timeline page.
 */
package hy.sohu.com.app.event;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/*
 * 查找当前需要播放的视频，按所在页面区分。
 */
public class FindVideoToPlayEvent implements BusEvent {

    public enum Page {
        TIMELINE,//时间线主页
        DISCOVER,//发现页
    }

    public Page page;

    public FindVideoToPlayEvent(Page page) {
        this.page = page;
    }

    public FindVideoToPlayEvent() {
        this.page = Page.TIMELINE;
    }
}
