/*
 * Request that adds a single msg_id field to BaseRequest.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.common.net.BaseRequest;

public class MaskPartyRecallRequest extends BaseRequest {
    public String msg_id;
    public MaskPartyRecallRequest(){}
}
