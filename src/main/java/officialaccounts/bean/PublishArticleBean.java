/*
 * Public-field holder for one published article: its ids, title, counts, type, status, detail link
 * and times.
 */
package officialaccounts.bean;

/**
 * 已发布的文章
 */

public class PublishArticleBean {
    public String id; // mp文章id
    public String title;
    public String pv;
    public String type;
    public long modifiedTime;

    public String cmt;

    public int status;   // 文章状态
    public String detailUrl;

    public long postTime;

}
