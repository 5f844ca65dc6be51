/*
 * Public-field holder for the account profile shown on a panel: channel, category, name, avatar,
 * description, article and read counts with their URLs, and user ids.
 */
package officialaccounts.bean;

/**
 * 面板上的账号信息
 */

public class MpProfileData {
    public String channelId;
    public String channelName;
    public String categoryId;
    public String categoryName;
    public String name;
    public String avatar; // 头像
    public String desc;
    public int articleCount; // 文章数
    public int allReadCount;
    public int yesterdayReadCount;
    public String allReadCountUrl;
    public String yesterdayReadCountUrl;

    public String userId;
    public String passportId;
}
