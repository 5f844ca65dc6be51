package hy.sohu.com.app.circle.event

import hy.sohu.com.app.circle.bean.CircleEntryList

/**
 * 圈子入口列表变了（排序或开关）
 */
class EntryListEvent(val entryList: List<CircleEntryList>?)
