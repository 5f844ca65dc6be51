/*
 * A serializable tag bean with a user count that starts at zero.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.app.tagline.bean.BaseTagBean;

import java.io.Serializable;

/**
 * 小编推荐平台话题数据
 */
public class CuratedTagBean extends BaseTagBean implements Serializable {
    public int userCount = 0;
}
