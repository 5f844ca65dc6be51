package hy.sohu.com.app.userguide.bean;

/**
 * @brief 妙笔生花文案数据
 */
public class WormHoleBean {

    public String user_id;

    public String forwardApp; //判断是分享到微信朋友圈还是微信好友或QQ好友  微信好友：wx_friend 微信朋友圈：wx_moments  QQ好友：qq

    public String forwardMoment; //D | C

    public String forwardPageUrl; //短链

    /**
     * Takes the same codes as forwardApp: wx_friend, wx_moments or qq.
     */
    public String shareTo; //用户选择分享到哪个平台  //微信好友 wx_friend 微信朋友圈 wx_moments  QQ好友 qq 新版回执

    public String feedback; //第三方返回的回执：成功 成功 也有可能为空

    public String sign;

}
