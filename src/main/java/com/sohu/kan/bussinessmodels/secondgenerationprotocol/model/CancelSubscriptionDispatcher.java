package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;

/**
 * 取消订阅
 */
@Deprecated
public class CancelSubscriptionDispatcher extends ProtocolBaseDispatcher {
}
