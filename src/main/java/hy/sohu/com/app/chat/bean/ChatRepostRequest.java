/*
 * Request parameters for a repost call, built on the shared device parameters and marked
 * Serializable. They mirror the targets, feed and comment ids and message of ChatRepostBean, and
 * add body_md5.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.io.Serializable;
import java.util.List;

import unnamed.DeviceRequestParams;

public class ChatRepostRequest extends DeviceRequestParams implements Serializable {

    /**
     * Every field uses the same Exclude setting. Because type is a boxed Integer, it can stay
     * null.
     */
    @Exclude(includeIfNotEmpty = 1)
    public List<Integer> group_ids;
    @Exclude(includeIfNotEmpty = 1)
    public Integer type;
    @Exclude(includeIfNotEmpty = 1)
    public String feed_id;//单个id
    @Exclude(includeIfNotEmpty = 1)
    public List<String> to_user_ids;
    @Exclude(includeIfNotEmpty = 1)
    public String body_md5;
    @Exclude(includeIfNotEmpty = 1)
    public String comment_id;
    @Exclude(includeIfNotEmpty = 1)
    public String message;//评论

}
