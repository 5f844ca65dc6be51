/*
 * Serializable bag of passport login fields whose toString prints each field as a label and value,
 * with loginType left out.
 */
package hy.sohu.com.app.user.bean;

import java.io.Serializable;

public class PassportUserInfoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 5468335797443850679L;
    public String cid;
    public String token;
    public String pid;
    public String push_token;
    public String api_version;
    public String user_id;
    public String user_name;
    public String avatar;
    public String autoPlay;//是否自动播放 0-不自动播放 1-自动播放
    public int loginType;

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation.
        return "cid: " + cid
                + " token: " + token
                + " pid: " + pid
                + " push_token: " + push_token
                + " api_version: " + api_version
                + " user_id: " + user_id
                + " user_name: " + user_name
                + " avatar: " + avatar
                + " autoPlay: " + autoPlay;
    }
}
