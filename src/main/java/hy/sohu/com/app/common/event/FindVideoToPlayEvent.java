/*
 * Bus event asking a screen to find a video to play; the no-argument constructor targets TIMELINE,
 * the other constructor takes the page.
 */
package hy.sohu.com.app.common.event;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class FindVideoToPlayEvent implements BusEvent {
    public Page page;

    public FindVideoToPlayEvent() {
        this.page = Page.TIMELINE;
    }

    public FindVideoToPlayEvent(Page page) {
        this.page = page;
    }

    public enum Page {
        TIMELINE,
        DISCOVER
    }
}
