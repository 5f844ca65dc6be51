/*
 * Response body for a user query, carrying the returned users as a list of UserDataBean.
 */
package hy.sohu.com.app.relation.user_relations.bean;

import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.List;

/**
 * Description: 查询用户集合请求返回体
 */
public class QueryUserResponse {
    public List<UserDataBean> userInfos;
}
