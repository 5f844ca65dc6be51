/*
 * Handles the blacklist page's add icon by opening the AtList picker with type 1 and the
 * unfollowed-users title. It passes an UnfollowedListCallback that uses the activity kept here to
 * add the chosen users.
 */
package hy.sohu.com.app.home.view;

import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.relation.at.view.AtList;

public class UnfollowedListClickListener implements View.OnClickListener {

    public final PrivacyUserListActivity activity;

    public UnfollowedListClickListener(PrivacyUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //跳转到选中用户界面
        AtList.create(this.activity)
                .setType(1)
                .setTitle(activity.getResources().getString(R.string.un_followed_user_list))
                .setSelectedListener(new UnfollowedListCallback(this))
                .show();
    }
}
