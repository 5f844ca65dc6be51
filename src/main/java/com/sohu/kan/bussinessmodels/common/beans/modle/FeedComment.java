/*
 * Holds one comment on a feed as a serializable bean, with its author, its reply target and the
 * users it mentions. Two transient SpannableString fields cache rendered text. parseRichText
 * builds the mention-highlighted comment once, sorting at first. getReplySpannableString builds
 * the reply marker once. Both return null when their inputs are missing, and since the caches are
 * transient they are empty after deserialization and rebuilt on the next call. Equality depends on
 * commentId alone.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import android.text.SpannableString;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 评论类
 * 
 * comment_id 主键
 * 
 * comment 评论的内容
 * 
 * userId 发表评论的用户userId
 * 
 * userName发表评论的用户名
 * 
 * bilateral 表示如果是自己，自己和评论用户的关注/粉丝关系
 * 
 * create_time 评论的时间
 * 
 * comment_type=2 回复某个评论 comment_type=1 对feed显示评论
 * 
 * comment_user_id 对谁的评论做回复
 * 
 * comment_user_name 对谁的评论做回复
 * 
 */
public class FeedComment implements Serializable {
	public String commentId;
	public String comment;
	public String userId;
	public String userName;
	public String avatar;
	public String createTime;
	public int bilateral;
	public int needUpdate;
	/**
	 * Meant to hold COMMENT_TYPE_COMMENT or COMMENT_TYPE_REPLY, but getReplySpannableString looks
	 * at the reply fields, not at this value.
	 */
	public int commentType;

	// 回复评论使用的数据
	public String commentUserId;
	public String commentUserName;

	// 被at的用户
	public ArrayList<AtIndexUserBean> at;
	
	public int commentStatus;
	// 送花赠言
	public int flag;
	//FeedCommentModel加载设置了时间戳
	public long timeId;
	// 评论类型为普通话评论
	public final static int COMMENT_TYPE_COMMENT = 1;
	// 评论类型为对某评论的回复
	public final static int COMMENT_TYPE_REPLY = 2;

	/**
	 * Built only while null, so it is not rebuilt when comment or at change later; set it back to
	 * null after editing them.
	 */
	public transient SpannableString richText;
	// 对某评论的回复
	public transient SpannableString replySp;
	
	private static final long serialVersionUID = 1;
	
	private static final String TAG = FeedComment.class.getSimpleName();

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("commentId: ");
		buffer.append(commentId);
		buffer.append(" comment: ");
		buffer.append(comment);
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
		buffer.append(" commentType: ");
		buffer.append(commentType);
		buffer.append(" commentUserId: ");
		buffer.append(commentUserId);
		buffer.append(" commentUserName: ");
		buffer.append(commentUserName);
		buffer.append(" needUpdate: ");
		buffer.append(needUpdate);
		if (at != null && at.size() != 0) {
			buffer.append(" at: ");
			buffer.append(at.toString());
		}
		return buffer.toString();
	}

	/**
	 * 获取高亮的 SpannableString
	 * 
	 * @return
	 */
	public SpannableString parseRichText() {
		LogUtils.d(TAG,"---getRichText---");
		SpannableString sp = null;
		// A comment with no mentions gets null and the cache is left alone.
		if (at == null || at.size() == 0) {
			LogUtils.d(TAG,"---at == null || at.size() == 0---");
		} else {
			if (richText == null) {
				// 对 at 进行排序，确保 at 的下标是从小到大排序的
				Collections.sort(at);
				richText = FeedContentModel.getContent2(comment, at, 1);
			}
			sp = richText;
		}
		return sp;
	}

	/**
	 * 获取回复评论的标记
	 */
	public SpannableString getReplySpannableString() {
		LogUtils.d(TAG,"getReplySpannableString");
		SpannableString replyComment = null;
		// All three of comment, commentUserId and commentUserName must be non-empty; otherwise
		// null is returned and replySp is not touched.
		if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(commentUserId)
				|| TextUtils.isEmpty(commentUserName)) {
			LogUtils.d(TAG,"comment||commentUserId||commentName==null");
		} else {
			// The marker is built only from the reply target's id and name, so a change to comment
			// alone does not change it.
			if (replySp == null) {
				replySp = FeedContentModel.getReplyCommentSP(
						commentUserId, commentUserName);
			}
			replyComment = replySp;
		}
		return replyComment;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof FeedComment){
			FeedComment comment = (FeedComment)obj;
			// If obj has a null or empty commentId the result is false, so only comments with an
			// id can match, and any two with the same id are equal whatever their other fields.
			if(!TextUtils.isEmpty(comment.commentId)){
				return comment.commentId.equals(this.commentId);
			}
		}
		return false;
	}
}
