/*
 * Page of comment replies from the server plus three client-side fields used to position a
 * refreshed list and record its root comment.
 */
package hy.sohu.com.app.feeddetail.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;

import java.util.List;

public class CommentReplyListResponse {
    public List<CommentReplyBean> list;
    public List<String> filters;
    public PageInfoBean pageInfo;
    public int jumpIndex = 0;// 前端使用变量，用来标识评论刷新后，需要哪一条滚动到屏幕中间
    public int layoutPosition = 0;// 前端使用变量，用来标识评论滚动到第几位之后的数据组合
    public String rootCommentId = "";// 前端使用变量
}
