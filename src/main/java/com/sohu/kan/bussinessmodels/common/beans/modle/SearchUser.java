/*
 * Holds one user search result, with transient spannable copies of name and description that carry
 * highlights. convertSearchData2SearchUser copies a SearchData into a new SearchUser and decides
 * what to highlight from where the match came from: the name, the description or neither. A null
 * SearchData gives null.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import android.text.SpannableString;

import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索发现好友Bean
 * */
public class SearchUser implements Serializable {
	public String userId;
	public String userName;
	public String avatar;
	public String description;
	// 服务端返回的最后搜索一级类型
	public String type;
	public double score;
	public int bilateral;
	public String flag;
	/**
	 * Transient, so these are null after deserialization.
	 */
	public transient SpannableString s_userName;
	public transient SpannableString s_Description;
	public int hasMore;
	public int page_index;
	// lastOne一级分类下，只能点击关注一次，不能无限关注
	public boolean hasClickedConcern;
	// 跳转到profile中,就认导致其为 已读了 该一级分类
	public boolean hasClicked2Profile;
	
	private List<Integer> highlightPositions;
	private List<Integer> highlightLength;
	
	private static final long serialVersionUID = 1;
	
	// 将欲转化的对象转换为标准SearchUser类型
	public static SearchUser convertSearchData2SearchUser(SearchData searchData){
		SearchUser user = null;
		if(searchData != null){
			// The converter leaves type, score, flag, hasMore, page_index and the click flags at
			// their defaults.
			user =  new SearchUser();
			user.avatar = searchData.getAvatar();
			user.bilateral = searchData.getFollow();
			user.userId = searchData.getUid();
			user.userName = searchData.getName();
			user.description = searchData.getDescription();
			
			user.highlightPositions = searchData.getHighlightPositions();
			user.highlightLength = searchData.getHighlightLength();
			// Example: a name match highlights the name and leaves s_Description null, a
			// description match does the reverse, and any other source builds both without
			// highlights.
			if(searchData.getSearchFrom() == SearchData.FROM_USERNAME){
				user.s_userName = FeedContentModel.getResultSpannable(searchData.getName(), searchData.getHighlightPositions(), searchData.getHighlightLength());
				user.s_Description = null;
			}else if(searchData.getSearchFrom() == SearchData.FROM_DESCRIPTION){
				user.s_userName = null;
				user.s_Description = FeedContentModel.getResultSpannable(searchData.getDescription(), searchData.getHighlightPositions(), searchData.getHighlightLength());
			}else{
				user.s_userName = FeedContentModel.getResultSpannable(searchData.getName(), null, null);
				user.s_Description = FeedContentModel.getResultSpannable(searchData.getDescription(), null, null);
			}
		}
		return user;
	}

}
