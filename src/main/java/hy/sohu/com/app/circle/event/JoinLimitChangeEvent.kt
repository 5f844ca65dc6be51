package hy.sohu.com.app.circle.event

import hy.sohu.com.app.circle.bean.CircleJoinLimitBean

/**
 * 加圈方式改了：joinLimitType 为页面序号（比服务端类型小 1）
 */
class JoinLimitChangeEvent(val joinLimitType: Int, val joinLimit: CircleJoinLimitBean)
