package hy.sohu.com.app.circle.event

/**
 * 加圈方式的选择变了：true 表示回到了直接加入
 */
class CircleAddMemberEvent(val isDefault: Boolean)
