/*
 * Each constant pairs a short page code, which analytics events carry as a string, with the screen
 * class the page belongs to, or with null where no class is bound. Both getName and toString
 * return that code, so concatenating a constant into a string yields the code and not the
 * constant's identifier. Several constants share one class, so a class alone does not pick out a
 * single constant.
 */
package com.sohu.kan.sns_bi.snsbi;

import com.sohu.kan.controllers.activity.FansActivity;
import com.sohu.kan.controllers.activity.FeedRepostListActivity;
import com.sohu.kan.controllers.activity.ICareActivity;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.activity.PushHotUsersListAcivity;
import com.sohu.kan.controllers.activity.SearchResultActivity;
import com.sohu.kan.controllers.activity.TopicActivity;
import com.sohu.kan.controllers.activity.UserSettingActivity;
import com.sohu.kan.controllers.answerpage.AnswerPageActivity;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.messagenotice.MessageNoticeActivity;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.ui.conversation.ChatConversationActivity;
import com.sohu.kan.controllers.personalprofile.activity.ProfileSettingActivity;
import com.sohu.kan.controllers.photos.photogallery.PhotoGalleryActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.squarelogin.SquareLoginActivity;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.login.LoginActivity;
import com.sohu.kan.mycard.MyCardActivity;
import com.sohu.kan.relation.MutualFollowActivity;
import com.sohu.kan.userguide.GuideResultActivity;
import com.sohu.kan.views.FullScreenVideoView;

import officialaccounts.activity.ApplyActivity;
import officialaccounts.activity.EditorActivity;

public enum SnsBiPages {
	/**
	 * TimeLine and HomeLine both point at MainTabActivity; only their codes, "tl" and "hm", tell
	 * them apart.
	 */
	TimeLine("tl" , MainTabActivity.class), //时间线
	HomeLine("hm" , MainTabActivity.class), //时间线
	/**
	 * A null class gives a page that has a code but no screen class, so clazz can be null for this
	 * constant and for every other constant built with null.
	 */
	HomeSetting("hme" , null), //主页-资料
	RepostList("rl", FeedRepostListActivity.class), //转发列表
	MyQrCode("sw" , null), //我的二维码
	PrivacyAndSafety("pr" , null), //隐私与安全
	/**
	 * ProfileDynamic, ProfileTrends and ProfileArticle all share ProfileActivity and differ only
	 * in their codes.
	 */
	ProfileDynamic("ph" , ProfileActivity.class), //他人主页-动态
	ProfileGallery("pg" , PhotoGalleryActivity.class), //他人主页个人相册
	ProfileTrends("profile_trends" , ProfileActivity.class), //他人主页-人人
	ProfileArticle("pa" , ProfileActivity.class), //他人主页 -文章

	AddFollow("add" , null), //添加关注
	HomeLineFollow("hfo" , ICareActivity.class), //时间线端查看关注
	HomeLineFans("hfa" , FansActivity.class), //时间线端查看粉丝
	ProfileFollow("pfo" , ICareActivity.class), //他人主页端查看关注
	ProfileFans("pfa" , FansActivity.class), //他人主页端查看粉丝
	HomelineEditProfile("eu" , ProfileSettingActivity.class), //编辑资料


	FeedDetail("fd" , FeedDetailActivity.class), //动态详情页
	FollowUserSearch("as" , null), //添加关注-搜索 关注搜索
	Message("me" , MessageNoticeActivity.class), //我的消息
	ChatDialog("pli" , ChatBaseActivity.class), //私信聊天对话框


	UnLoggedPlaza("squ" , null), //未登录状态广场页面


	Login("log" , LoginActivity.class), //登录
	LoggedPlaza("lsqu" , SquareLoginActivity.class), //已登录广场页
	RecommendListAtTimeline("rec_list" , PushHotUsersListAcivity.class), //时间线推荐页面
	SearchRst("sr", SearchResultActivity.class), // 搜索结果
	MyCard("mc", MyCardActivity.class), // 我的名片
	TOPIC("tp", TopicActivity.class),// 话题
	FullScreenVideo("fs", FullScreenVideoView.class), //全屏视频页
	/**
	 * This constant has the same identifier as the imported class, yet EditorActivity.class still
	 * names the class, because a class literal is resolved as a type and not as this constant.
	 */
	EditorActivity("edt_act", EditorActivity.class),
	UserSetting("user_setting", UserSettingActivity.class), //设置页面
	/**
	 * The crop screen class is written fully qualified because it is not among the imports.
	 */
	CropImageActivity("crop_img_act", com.soundcloud.android.crop.CropImageActivity.class),
	AccountInfoFragment("acc_info_frg", ApplyActivity.class),
	AnswerResult("aresult", GuideResultActivity.class),

	ChatList("msg_list" , null), //聊天中对话列表
	ChatMsg("msg_chat" , null), //单个的聊天窗格
	ChatListFriends("msg_cross_list",ChatConversationActivity.class),
	ChatMsgFriends("msg_cross_chat",ChatBaseActivity.class),
	ChatListFans("msg_fans_list",ChatConversationActivity.class),
	ChatMsgFans("msg_fans_chat",ChatBaseActivity.class),
	ChatFriendsList("msg_address_list",MainTabActivity.class),

	ChatImgAll("all_image",PhotoWallActivity.class),
	ChatImgAlbum("album",PhotoWallActivity.class),
	ChatImgSubAlbum("sub_album",PhotoWallActivity.class),
	ChatImgPreview("image_preview",PhotoWallActivity.class),

	MutualFollow("addUserAtt_list", MutualFollowActivity.class),
	
	EVERYWHERE("-" , null), //触发流量

	Transport("ci" , null), //中转页-借用入口附属内容曝光
	AtMeMessage("at" , null), // 收件箱 -评论
	home("hmc" , null), // 我的名片编辑页面，主页pid
	setting("setting" , null), //设置，主页setting
	PHOTO_WALL("ps" , null), //照片墙
    ShareFeedActivity("ShareFeedActivity",null),
	ShareFeed("shi" , null),
	
	//曝光容器开始点标示，n为顺序
 	Container_1("c1" , null), //曝光容器 1
 	Container_2("c2" , null), //曝光容器 2
 	Container_3("c3" , null), //曝光容器 3
 	Container_4("c4" , null), //曝光容器 4
 	Container_5("c5" , null), //曝光容器 5
    ActionLoad("" , null),//暂定为H5的pid
	QUESTION_PAGE("question", AnswerPageActivity.class),

	Other("_", null);



	/**
	 * This is the page code that gets reported, which differs from the enum's own name():
	 * TimeLine.name() is "TimeLine" while TimeLine.getName() is "tl".
	 */
	String name;
	/**
	 * Raw-typed screen class for the page, which may be null.
	 */
	Class clazz;
	
	SnsBiPages(String name, Class clazz) {
		this.name = name;
		this.clazz = clazz;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Because toString returns the code, String.valueOf(FeedDetail) and "" + FeedDetail give "fd",
	 * not "FeedDetail". SnsBiPages.valueOf still expects the identifier, because it matches
	 * against name().
	 */
	@Override
	public String toString() {
		return name;
	}
}
