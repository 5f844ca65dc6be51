/*
 * Gson model of share data: one ShareBase per share channel, each read from its JSON key through
 * SerializedName. timeline and huyou have no annotation and use their field names as keys. Each
 * ShareBase holds the title, text, link, image and mini-program path for its channel. Both classes
 * list their fields in toString.
 */
package hy.sohu.com.app.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 分享信息
 */
public class ShareBean {
  /** 默认渠道 */
  @SerializedName(value = "default")
  public ShareBase defaultChannel;
  @SerializedName(value = "wechatmoments")
  public ShareBase wxCircle;
  @SerializedName(value = "wechat")
  public ShareBase wxFriend;
  @SerializedName(value = "qq")
  public ShareBase qq;
  @SerializedName(value = "QQZone")
  public ShareBase qzone;
  @SerializedName(value = "weibo")
  public ShareBase weibo;
  @SerializedName(value = "sms")
  public ShareBase sms;
  @SerializedName(value = "copylink")
  public ShareBase copylink;
  @SerializedName(value = "wechatMiniProgram")
  public ShareBase wechatMiniProgram;
  /**
   * With no SerializedName, Gson reads these two from the keys "timeline" and "huyou".
   */
  public ShareBase timeline;
  // 互友
  public ShareBase huyou;
  /**
   * Per-channel share content; a channel missing from the JSON leaves its ShareBean field null.
   */
  public static class ShareBase {
    public String userId;
    public String atUser;
    public String shareTitle;
    public String miniPath;//微信小程序分享的path
    public String miniName;//微信小程序名称
    public String content;//分享的信息
    public String userName;
    public int hasVideo;//是否有视频，1为有
    public String desc;
    public String url;//分享的url
    public String pic;//图片
    /**
     * Stays "" when the JSON omits the key, because Gson builds ShareBase through its no-arg
     * constructor, which runs this initializer.
     */
    public String extraLinkParams = "";//链接拼接的参数

    @Override
    public String toString() {
      return "ShareBase{" +
              "content='" + content + '\'' +
              ", hasVideo=" + hasVideo +
              ", desc='" + desc + '\'' +
              ", userId='" + userId + '\'' +
              ", shareTitle='" + shareTitle + '\'' +
              ", userName='" + userName + '\'' +
              ", pic='" + pic + '\'' +
              ", url='" + url + '\'' +
              ", atUser='" + atUser + '\'' +
              ", miniPath='" + miniPath + '\'' +
              ", miniName='" + miniName + '\'' +
              ", extraLinkParams='" + extraLinkParams + '\'' +
              '}';
    }
  }

  @Override
  public String toString() {
    // Nested ShareBase values print through their own toString, and absent channels print as null.
    return "ShareBean{" +
            "defaultChannel=" + defaultChannel +
            ", wxCircle=" + wxCircle +
            ", wxFriend=" + wxFriend +
            ", qq=" + qq +
            ", qzone=" + qzone +
            ", weibo=" + weibo +
            ", sms=" + sms +
            ", copylink=" + copylink +
            ", wechatMiniProgram=" + wechatMiniProgram +
            ", timeline=" + timeline +
            ", huyou=" + huyou +
            '}';
  }
}
