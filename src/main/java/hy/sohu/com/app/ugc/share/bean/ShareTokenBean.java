/*
 * Groups a share token string with a user id and a feed id.
 */
package hy.sohu.com.app.ugc.share.bean;

public class ShareTokenBean {
    public String share_token;
    public String user_id;
    public String feedId;
}
