/*
 * Callbacks for taps on the all, joined and published activity tabs.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

//在群活动标签页被点击
public interface OnGroupActiveTabClickListener {

    void OnActiveAllTabClicked();

    void OnActiveJoinedTabClicked();

    void OnActivePublishedTabClicked();

}
