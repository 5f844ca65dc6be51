package hy.sohu.com.app.circle.event

import hy.sohu.com.app.circle.bean.CircleSection

/**
 * 圈子栏目列表变了
 */
class SectionsChangeEvent(val sections: List<CircleSection>?)
