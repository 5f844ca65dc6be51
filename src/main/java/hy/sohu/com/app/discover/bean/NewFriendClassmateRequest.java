/*
 * Friend-list request parameters plus two extra string keys, both defaulting to empty.
 */
package hy.sohu.com.app.discover.bean;

public class NewFriendClassmateRequest extends NewFriendRequest {
    public String key_mpohjuvef = "";
    public String key_mbujuvef = "";
}
