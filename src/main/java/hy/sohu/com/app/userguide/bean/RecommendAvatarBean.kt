package hy.sohu.com.app.userguide.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

/**
 *
 * 头像推荐数据类
 */
data class RecommendAvatarBean(var pageInfo: PageInfoBean, var list: List<AvatarInfo>)
