/*
 * Groups repost info, comment info, a template string and its description as plain public fields
 * with no logic.
 */
package hy.sohu.com.app.feedoperation.bean;

public class RepostsAndCommentsResponseBean {
    public FeedRepostsBean repostInfo;
    public FeedCommentsBean commentInfo;
    /**
     * 模板
     */
    public String template;
    /**
     * 模板描述
     */
    public String templateDesc;
}
