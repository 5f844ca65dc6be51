/*
 * A page of ProfileMusicBean items with the paging data returned alongside them.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;

import java.util.List;

public class ProfileMusicList {
    public PageInfoBean pageInfo;
    public List<ProfileMusicBean> list;

}
