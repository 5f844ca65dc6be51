/*
 * Serializable data bean for a feed entry with its poster, content, images, counts and a tag
 * telling what kind of entry it is; it has no behaviour. sourceTopicInfo is transient, so it is
 * dropped when the object is serialized.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;

import java.io.Serializable;
import java.util.ArrayList;

// 用于获取至少一张新闻feed背景图
public class FirstFeed implements Serializable {

	public String userId;
	public String userName;
	public String avatar;
	public String linkId;
	public String content;
	// 生成分享图的网址
	public String style_pic;
	public String createTime;
	public String newsPic;
	public String dynamic_pic;
	public String feedId;
	public int feedType;
	public int status;
	public int repostsCount;
	public ArrayList<AtIndexUserBean> at;
	public int hasVideo;
	public int needUpdate;
	// 用于热点话题逻辑
	public String displayName;
	//  0:redirect(焦点图) 1:hottestUser(热点话题)
	public int tag;
	public transient AtIndexUserBean.User sourceTopicInfo;
	public String tagDesc;
	private static final long serialVersionUID = 5468335797443850679L;
}
