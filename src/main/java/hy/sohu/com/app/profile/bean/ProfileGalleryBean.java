/*
 * One page of GalleryData items, together with the paging info returned with it.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;

import java.io.Serializable;
import java.util.List;

public class ProfileGalleryBean implements Serializable {
    public PageInfoBean pageInfo;
    public List<GalleryData> list;
}
