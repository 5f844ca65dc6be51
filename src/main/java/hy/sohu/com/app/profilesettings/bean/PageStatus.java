/*
 * Lists a page's display modes, and the declaration order fixes each constant's ordinal.
 */
package hy.sohu.com.app.profilesettings.bean;

public enum  PageStatus {
    READ_ONLY,    //只读模式
    EDIT_ONLY,    //编辑模式
    READ_AND_EDITABLE, // 读写模式均存在，目前显示的是编辑模式

}
