/*
 * Ways a feed detail screen can be entered; each constant carries an id, 0 to 6 in declaration
 * order, returned by getId.
 */
package com.sohu.kan.bussinessmodels.feeddetail;

import java.io.Serializable;

public enum FeedDetailEnterWay implements Serializable {
	NONE(0),//无
	ENTER_DETAIL_FROME_COMMENT_BTN(1),//频道中评论按钮进入详情
	ENTER_DETAIL_FROME_MESSAGE_COMMENT_ITEM(2),//消息评论条EntityContentItem中进入
	ENTER_DETAIL_FROMMESSAGE_REPOST_ITEM(3),//消息转发条EntityContentItem中进入
	ENTER_DETAIL_FROMMESSAGE_COMMENT_REPOST_ITEM(4),//消息评论条CommentItem中进入
	ENTER_DETAIL_FROM_AT(5),//@时点击进入
	ENTER_DETAIL_FROME_MESSAGE_COMMENT_REPLY(6);


	/**
	 * Java enum serialization writes only the constant's name, so this field has no effect on the
	 * stream.
	 */
	private static final long serialVersionUID = 1L;
	private int id = 0;

	FeedDetailEnterWay(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}


}
