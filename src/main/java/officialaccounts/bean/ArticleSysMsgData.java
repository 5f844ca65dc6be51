/*
 * Public-field holder for one system notice record; it has no logic.
 */
package officialaccounts.bean;

public class ArticleSysMsgData {
    public int id;
    public String pubPassport;
    public String mpNoticeBrief;
    public long createTime;
    public String noticeUrl;
    public int haveDel;
}
