/*
 * Response flags telling whether the user has filled in school, company and hometown.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.common.net.BaseResponse;

import java.io.Serializable;

public class NewFriendStatusResponseBean extends BaseResponse implements Serializable {
    public boolean schoolFilled;// 是否已经填写了学校
    public boolean industryFilled;// 是否已经填写了公司
    public boolean homeFilled;// 是否填写了家乡
}
