/*
 * Keeps the tab state of a profile page: whether the media part is hidden, whether the feed tab is
 * selected, whether the viewer manages a media account, and paging flags for each tab. initParam
 * works these out from the jump source and the user. It then writes the chosen tab into the
 * adapter's contentType and reports it through SnsBiProfileAgent. firstCreate lets only the first
 * initParam call choose the tab; later calls keep that choice. getHasMore answers from the feed
 * tab flag only.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.adapter.ProfileAdapter;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;

public class ProfileTabParam {

	// 用户是第一次进入个人页
	public boolean firstCreate = true;
	// 是否需要隐藏媒体号
	private boolean needHideMedia;
	// select  media  tab   dynamic   tab
	//   公用：默认选中是否是动态
	public boolean selectFeedTab;
	// 动态页面可否上拉加载更多
	private boolean dynamicHasMore = false;
	//  media页面可否上拉加载更多
	private boolean mediaHasMore;
	// 照片页面可否上拉加载更多
	private boolean galleryHasMore;
	// 动态页面是否加载过更多
	private boolean dynamicHasInit;
	//  媒体页面是否加载过更多
	private boolean mediaHasInit;
	//  照片页面是否加载过更多
	private boolean galleryHasInit;
	// 是否可以继续加载更多
	private boolean hasMore;

	// 媒体号管理
	public boolean manageMedia = false;

	/**
	 * Every branch sets needHideMedia to true; the branches differ only in the default tab.
	 * Example: a media user reached from this_sns on the first call gets selectFeedTab true, and
	 * the adapter gets contentType 1.
	 */
	public void initParam(JumpFrom from, UserDetail user,
			ProfileAdapter adapter) {
		// The media branch needs a media user with a profileUrl and a non-empty id, either the
		// user's own or the logged-in one.
		if (UserModel.isMediaUser(user)
				&& StringUtils.isNotEmpty(user.profileUrl)
				&& (!StringUtils.isEmpty(user.userId) || !StringUtils
						.isEmpty(Global.getUserId()))) {
			switch (from) {
			case this_sns:
				// 被点击头像者是媒体号，且跳转来源为页内，默认选中动态
				needHideMedia = true;
				if (firstCreate)
					selectFeedTab = true;
				break;
			case sohu_news_comment_user:
				// 被点击头像者是媒体号，且跳转来源为搜狐正文评论区头像，默认选中动态
				needHideMedia = true;
				if (firstCreate)
					selectFeedTab = true;
				break;
			case sohu_news_default:
				// 被点击头像者是媒体号，且跳转来源为搜狐正文
				needHideMedia = true;
				if (firstCreate)
					selectFeedTab = false;
				break;
			case sohu_news_offline:
				// 被点击头像者是媒体号，且跳转来源为搜狐正文,且用户没有登录
				needHideMedia = true;
				if (firstCreate)
					selectFeedTab = false;
				break;
			default:
				// 外部跳进来的
				needHideMedia = true;
				if (firstCreate)
					selectFeedTab = false;
				break;
			}
			// 媒体号管理
			if (user.userId != null && user.userId.equals(Global.getUserId())
					&& from != JumpFrom.sohu_news_offline) {
				manageMedia = true;
			}

		} else {
			// 离线模式进入
			if (from == JumpFrom.sohu_news_offline
					&& StringUtils.isNotEmpty(user.profileUrl)
					&& StringUtils.isEmpty(user.userId)) {
				// 被点击头像者是媒体号，且跳转来源为搜狐正文,且用户没有登录
				needHideMedia = true;
				if (firstCreate) {
					selectFeedTab = false;
				}
			} else {
				// 其他（默认）：默认选中动态
				needHideMedia = true;
				if (firstCreate)
					selectFeedTab = true;
			}
		}

		// Cleared after the first call so that later calls with another source do not move the
		// user's tab.
		firstCreate = false;
		
		if (adapter != null) {
			// A contentType of 3 is kept, and then neither the tab nor the BI report changes.
			if (selectFeedTab) {
				if (adapter.contentType != 3) {
					adapter.contentType = 1;
					// BI 统计
					SnsBiProfileAgent.profile_tab(
							SnsApplication.getInstance(), Global.getPid(),
							user.passportId, 1);
				}
			} else {
				if (adapter.contentType != 3) {
					adapter.contentType = 2;
					SnsBiProfileAgent.profile_tab(
							SnsApplication.getInstance(), Global.getPid(),
							user.passportId, 3);
				}
			}
		}
	}

	public boolean isFirstCreate() {
		return firstCreate;
	}

	public void setFirstCreate(boolean firstCreate) {
		this.firstCreate = firstCreate;
	}

	public boolean isNeedHideMedia() {
		return needHideMedia;
	}

	public void setNeedHideMedia(boolean needHideMedia) {
		this.needHideMedia = needHideMedia;
	}

	public boolean isSelectFeedTab() {
		return selectFeedTab;
	}

	/**
	 * Despite its name, this setter writes selectFeedTab.
	 */
	public void setSelectNormal(boolean selectNormal) {
		this.selectFeedTab = selectNormal;
	}

	public boolean isDynamicHasMore() {
		return dynamicHasMore;
	}

	public void setDynamicHasMore(boolean dynamicHasMore) {
		this.dynamicHasMore = dynamicHasMore;
	}

	public boolean isMediaHasMore() {
		return mediaHasMore;
	}

	public void setMediaHasMore(boolean mediaHasMore) {
		this.mediaHasMore = mediaHasMore;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isDynamicHasInit() {
		return dynamicHasInit;
	}

	public void setDynamicHasInit(boolean dynamicHasInit) {
		this.dynamicHasInit = dynamicHasInit;
	}

	/**
	 * With the feed tab selected this returns dynamicHasMore; otherwise it returns true, so other
	 * tabs always allow loading more.
	 */
	public boolean getHasMore() {
		boolean ret = false;
		try {
			if (this.selectFeedTab) {	
				ret = this.dynamicHasMore;
			} else {
				ret = true;
			}
		}catch (Exception e) {		
		}	
		return ret;
	}
		

	/**
	 * Writes dynamicHasMore, not hasMore, and returns true. A null argument fails when unboxed,
	 * leaving the field as it was and returning false. A primitive argument goes to
	 * setHasMore(boolean), which writes hasMore; only a Boolean object reaches this overload.
	 */
	public boolean setHasMore(Boolean hasMore) {
		boolean ret = false;
		try {
			this.dynamicHasMore= hasMore;
			ret = true;
		}catch (Exception e) {	
		}	
		return ret;
	}


	public boolean isGalleryHasInit() {
		return galleryHasInit;
	}

	public void setGalleryHasInit(boolean galleryHasInit) {
		this.galleryHasInit = galleryHasInit;
	}

	public boolean isMediaHasInit() {
		return mediaHasInit;
	}

	public void setMediaHasInit(boolean mediaHasInit) {
		this.mediaHasInit = mediaHasInit;
	}

	public boolean isGalleryHasMore() {
		return galleryHasMore;
	}

	public void setGalleryHasMore(boolean galleryHasMore) {
		this.galleryHasMore = galleryHasMore;
	}
}
