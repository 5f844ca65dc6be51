/*
 * Base chat repost request that adds a body_md5 request parameter to the fields inherited from
 * BaseRequest.
 */
package hy.sohu.com.app.chat.bean;

import request.RequestParam;

import hy.sohu.com.app.common.net.BaseRequest;

import java.io.Serializable;

/**
 * Description: 转发请求基类
 */
public class BaseChatRepostRequest extends BaseRequest implements Serializable {


    @RequestParam(includeIfNotEmpty = 1)
    public String body_md5;
}
