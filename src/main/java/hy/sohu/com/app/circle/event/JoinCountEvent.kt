package hy.sohu.com.app.circle.event

import hy.sohu.com.app.circle.bean.CircleJoinLimitBean

/**
 * 待处理的加圈申请数变了
 */
class JoinCountEvent(val joinLimit: CircleJoinLimitBean)
