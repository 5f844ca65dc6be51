/*
 * Public serializable fields describing one action feed: its id, the posting user and type, an
 * event id, text, full and small image URLs and names, and a top value.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import java.io.Serializable;

public class ActionFeed implements Serializable {

    /**
     * 绑定一个固定id
     */
    private static final long serialVersionUID = 5468335797443850679L;

    public int id; // feed id
    public int user_type;
    public String user_id;
    public int event_id;
    public String text;
    public String img_url;
    public String img_small_url;
    public String img_name;
    public String img_small_name;
    public int top;

}
