/*
 * Describes one repost of a feed as a serializable bean. getFullLinkContent turns the linkContent
 * lines into a SpannableString through FeedContentModel, passing the type from getType, and caches
 * it in a transient field. getType maps the numeric feedType to a Feed.Type, with Unknow for codes
 * it does not list. Equality compares feedId only.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import android.text.SpannableString;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 转发
 * */
public class FeedRepost implements Serializable {
	public long timeId;
	public String userId;
	public String feedId;
	public String avatar;
	public String userName;
	public String content;
	// 0 显示原内容 1 显示辟谣
	public int status;
	public int feedType;
	public String createTime;
	public int bilateral;
	public int needUpdate;
	public String sinceTimePure;
	public String sinceTimeComment;
	//  0表示没有删除，1表示已经删除
	public int flag;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<FeedLine> linkContent = new ArrayList<FeedLine>();
	public transient SpannableString fullLinkContent;
	// 稿件信息的显示
	public String displayContent;
	
	// 群转发信息
	// 文字转发 0 图文转发 2
	public int feedAggr;
	public ArrayList<NameIdPair> userIds;
	
	/**
	 * Transient like fullLinkContent, so it is null after deserialization.
	 */
	public transient SpannableString userNameContent;

	private static final long serialVersionUID = 1;

	private static final String TAG = FeedRepost.class.getSimpleName();
	public SpannableString getFullLinkContent() {
		// TextUtils.isEmpty also treats a zero-length result as missing, so empty link content is
		// built again on every call, and a cache lost to deserialization is rebuilt here.
		if (TextUtils.isEmpty(fullLinkContent)) {
			fullLinkContent = FeedContentModel.getLinkContent(linkContent,
					getType(), 1000, false);
		}
		return fullLinkContent;
	}

	// 获取feed的类型
	public Feed.Type getType() {
		Feed.Type type = Feed.Type.Unknow;
		// Example: feedType 10 gives Publish, 3 gives Pure, 2 gives Comment, and 1 or any other
		// value gives Unknow.
		switch (feedType) {
		case 10:
			type = Feed.Type.Publish;
			break;
		case 3:
			type = Feed.Type.Pure;
			break;
		case 2:
			type = Feed.Type.Comment;
			break;
		default:
			// do nothing
		}
		return type;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" userId: ");
		buffer.append(userId);
		buffer.append(" userName: ");
		buffer.append(userName);
		buffer.append(" avatar: ");
		buffer.append(avatar);
		buffer.append(" createTime: ");
		buffer.append(createTime);
		buffer.append(" bilateral: ");
		buffer.append(bilateral);
		buffer.append(" needUpdate: ");
		buffer.append(needUpdate);
		buffer.append(" feedId: ");
		buffer.append(feedId);
		buffer.append(" content: ");
		buffer.append(content);
		buffer.append(" status: ");
		buffer.append(status);
		buffer.append(" feedType: ");
		buffer.append(feedType);
		return buffer.toString();
	}
	
	  @Override
	  public boolean equals(Object obj) {
		if(obj instanceof FeedRepost){
			FeedRepost repost = (FeedRepost)obj;
			// A null or empty feedId on obj makes the result false; otherwise only feedId is
			// compared.
			if(!TextUtils.isEmpty(repost.feedId)){
				return repost.feedId.equals(this.feedId);
			}
		}
		return false;
	}
}
