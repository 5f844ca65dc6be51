/*
 * Public serializable fields for one comment on an action feed: the feed id, the comment's own id,
 * the author, the content and the send time as a string.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import java.io.Serializable;

public class ActionFeedComment implements Serializable {

    /**
     * 绑定一个固定id
     */
    private static final long serialVersionUID = 5468335797443850679L;

    public int feed; // feed id
    public int id;
    public String user_id;
    public String content;
    public String send_time;

}
