/*
 * Receives the users picked in the AtList screen opened from the blacklist page. It appends them
 * to that page's list through the activity held by the click listener. Then it switches the blank
 * page to the list state or the empty page according to the new row count.
 */
package hy.sohu.com.app.home.view;

import hy.sohu.com.app.home.bean.PrivacyUserBean;

import java.util.List;

import unnamed.AtListCallback;

public class UnfollowedListCallback implements AtListCallback {
    private final UnfollowedListClickListener clickListener;

    public UnfollowedListCallback(UnfollowedListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(Object useList) {
        appendUsers((List) useList);

    }

    public void appendUsers(List useList) {
        // An empty selection changes nothing: no rows are added and the blank page keeps its
        // state.
        if (useList.size() > 0) {
            // 更新adapter
            clickListener.activity.adapter.addData(PrivacyUserBean.getUserBeans(useList));
            // 更新空页面状态
            int dataSize = clickListener.activity.adapter.getDatas().size();
            if (dataSize == 0) {
                clickListener.activity.showEmptyPage();
            } else {
                clickListener.activity.blankPage.setStatus(-3);
            }
        }
    }
}
