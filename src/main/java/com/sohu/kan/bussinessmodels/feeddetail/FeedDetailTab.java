/*
 * Detail tabs; changeTAB sends the chosen one as event 7.
 */
package com.sohu.kan.bussinessmodels.feeddetail;

public enum FeedDetailTab {
	COMMEN_REPOST,//转发与评论
	COMMENT//评论
}
