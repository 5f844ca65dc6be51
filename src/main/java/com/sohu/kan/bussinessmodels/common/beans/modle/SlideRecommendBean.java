/*
 * Serializable bean for a recommendation item whose type picks a layout, as the header lists.
 * isCare and isFriend both pass bilateral to UserRelation, so setBilateral changes both answers at
 * once.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import com.sohu.kan.common.constants.UserRelation;

import java.io.Serializable;

/**
 * type =0 登录/未登录显示，feedPic 不为空 
 * type =1 登录显示媒体号形式，feedPic 不为空  
 * type =2 未登录显示媒体号形式，feedPic 不为空
 * type =3 登录显示关注形式，feedPic为空
 * 
 * */

public class SlideRecommendBean implements Serializable {
	
	public String backgroundPic;			//  背景图
	public String feedPic;
	public String url;						//  关注区域点击链接
	public String avatar;					// 头像Url
	/**
	 * The header lists values 0 to 3, but nothing here checks the range.
	 */
	public int type;	   					//  模版类型
	public String recoId;
	public String userId;	
	
	public int feedType;
	public String feedContent;				//  关注区域动态内容
	public String feedPicCount;
	public String infoId;
	
	public int showClose;					// 是否显示关闭按钮
	public String reason;
	public String name;
	public String description;			
	public String label;					// 标签
	public String buttonText;				// 按钮上的文字
	public String userProfileUrl;
	public String feedDetailUrl;			// 动态详情URL
	public int bilateral;

	
	public boolean isCare(){
		return UserRelation.isICare(this.bilateral);
	}
	
	public boolean isFriend(){
		return UserRelation.isFriends(this.bilateral);
	}
	public void setBilateral(int bilateral){
		this.bilateral=bilateral;
	}
}
