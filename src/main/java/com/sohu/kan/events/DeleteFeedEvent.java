/*
 * Delete event carrying a template code; the constructor leaves feedId null.
 */
package com.sohu.kan.events;

/**
 * 删除feed事件
 */

public class DeleteFeedEvent {
    public String feedId;
    public int template;

    public DeleteFeedEvent(int template) {
        this.template = template;
    }
}
