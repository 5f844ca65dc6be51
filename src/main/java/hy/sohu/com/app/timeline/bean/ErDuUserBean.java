package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * All fields are strings with no defaults and may be null.
 */
public class ErDuUserBean implements Serializable {

    public String userId; //用户Id
    public String avatar; //用户头像
    public String userName; //用户昵称
    public String industry; //用户职业
    public String school; //用户学校
    public String constellation; //用户星座
    public String desc; //用户精选动态
}
