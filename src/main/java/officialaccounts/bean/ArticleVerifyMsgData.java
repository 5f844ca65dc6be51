/*
 * Public-field holder for one verification-result message record; it contains no logic.
 */
package officialaccounts.bean;

/**
 * 审核结果
 */

public class ArticleVerifyMsgData {
    public int id;
    public String toPassport;
    public int messageType;
    public String brief;
    public long createTime;
    public String messageUrl;

}
