/*
 * Shows user search results and opens the tapped user's profile. Results arrive as
 * BaseResponse<SearchModel>, and each row is a CircleMemberBean. A tap passes source code 10 with
 * the user's id, name and avatar to ActivityModel.toProfileActivity.
 */
package hy.sohu.com.app.search.user.view;

import android.view.View;

import hy.sohu.com.app.search.common.view.CommonSearchFragment;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleMemberBean;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SearchModel;

/**
 * 用户模块搜索结果展示Fragment
 */
public class UserSearchFragment extends CommonSearchFragment<BaseResponse<SearchModel>, CircleMemberBean> {


    /**
     * Fixed page id 143, used when this page is reported.
     */
    @Override
    public int getReportPageEnumId() {
        return 143;
    }

    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull CircleMemberBean item) {
        ActivityModel.toProfileActivity(getContext(),
                10,
                item.getUser_id(),
                item.getUser_name(),
                item.getAvatar());
    }

    /**
     * Nothing runs when the fragment becomes visible after the delay.
     */
    @Override
    public void onDelayedVisible() {
    }
}
