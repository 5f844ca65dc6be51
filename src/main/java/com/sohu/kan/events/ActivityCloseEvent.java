/*
 * Close event carrying the page it came from; the no-argument constructor leaves fromPage null.
 */
package com.sohu.kan.events;

import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

/**
 * 关闭fragment事件
 */

public class ActivityCloseEvent {
    public SnsBiPages fromPage;
    public ActivityCloseEvent(){

    }
    public ActivityCloseEvent(SnsBiPages page){
        fromPage=page;
    }

}
