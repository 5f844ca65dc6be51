/*
 * Serializable payload naming a feed, a comment on it, its text and a news id for opening a
 * message feed.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import java.io.Serializable;

public class OpenMessageFeed implements Serializable {
    public String feed_id;
    public String comment_id;
    /**
     * 评论内容
     */
    public String content;
    public String news_id;
}
