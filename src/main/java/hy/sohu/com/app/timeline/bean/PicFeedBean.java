/*
 * Serializable holder for a picture feed's media list and its string-typed layout template.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.List;

public class PicFeedBean implements Serializable{

    public List<MediaFileBean> pics;
    /** 0 表示一般 1表示 六宫 其他以后再说*/
    public String picTpl;
}
