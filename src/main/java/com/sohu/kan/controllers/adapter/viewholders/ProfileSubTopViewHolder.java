/*
 * Shows the profile owner's self-introduction in a header block: the text is cut to 150 characters
 * for media users and 30 for others, and the block is hidden when there is no description. Tapping
 * the intro toggles between two lines and unlimited lines. Callers construct it with a user, call
 * findViews with a layout id, then setViews; setUserDetail can swap the user before setViews runs
 * again.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.snsbridge.StringUtils;

public class ProfileSubTopViewHolder extends ViewHolders.Basic implements View.OnClickListener {

    private Context mContext;
    /**
     * Tracks whether the intro is expanded; it starts false, so the first tap expands.
     */
    boolean isShowAll = false;
    public LinearLayout llTopSub;
    public TextView tvIntro;
    private UserDetail userBean;
    private View mBottomDivider;
    private boolean isMe;
    private LayoutInflater mInflater;

    /**
     * Reads user.userId right away, so user must not be null.
     */
    public ProfileSubTopViewHolder(Context context, UserDetail user) {
        this.mContext = context;
        this.userBean = user;
        mInflater = LayoutInflater.from(context);
        isMe = Global.isLoggedUser(user.userId);
    }

    public ProfileSubTopViewHolder setUserDetail(UserDetail user) {
        this.userBean = user;
        this.isMe = Global.isLoggedUser(user.userId);
        return this;
    }

    /**
     * Inflates a fresh layout on every call, so views found by an earlier call are replaced.
     */
    public void findViews(int layoutViewId) {
        layout = mInflater.inflate(layoutViewId, null);

        llTopSub = (LinearLayout) findViewById(R.id.ll_top_sub);
        tvIntro = (TextView) findView(R.id.tv_intro);
        tvIntro.setOnClickListener(this);
        mBottomDivider = (View) findView(R.id.profile_top_view_bottom_divider);
    }

    /**
     * Recomputes isMe from the current userBean, which picks up any user set through setUserDetail
     * since construction.
     */
    public void setViews() {
        isMe = Global.isLoggedUser(userBean.userId);
        setUserIntro();
        setIfManageMedia();
        ThemeUtility.setDrawableBackground(mBottomDivider, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setDrawableBackground(layout, R.drawable.bg_3_light, R.drawable.bg_3_night);
    }

    private void setUserIntro() {
        // An empty description hides the whole llTopSub block instead of showing a blank intro.
        if (StringUtils.isNotEmpty(userBean.description)) {
            llTopSub.setVisibility(View.VISIBLE);
            if (UserModel.isMediaUser(userBean)) {
                // 视频
                if (StringUtils.isLargerThanX(userBean.description, 150)) {
                    // Trimming happens after the cut, so whitespace at the cut point is dropped as
                    // well.
                    tvIntro.setText(userBean.description.substring(0, 150).trim());
                } else {
                    tvIntro.setText(userBean.description);
                }
            } else {
                // 用户
                if (StringUtils.isLargerThanX(userBean.description, 30)) {
                    tvIntro.setText(userBean.description.substring(0, 30).trim());
                } else {
                    tvIntro.setText(userBean.description);
                }
            }
        } else {
            llTopSub.setVisibility(View.GONE);
        }
    }

    /**
     * Returns GONE when the description was empty at the last setViews, VISIBLE otherwise.
     */
    public int getLayoutVisibility() {
        return llTopSub.getVisibility();
    }

    private void setIfManageMedia() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intro: {
                // The flag holds the state before this tap: if it was expanded, collapse to 2
                // lines, otherwise remove the limit; it is flipped afterwards.
                if (this.isShowAll) {
                    tvIntro.setMaxLines(2);
                } else {
                    tvIntro.setMaxLines(Integer.MAX_VALUE);
                }
                if (mContext instanceof ProfileActivity) {
                    ((ProfileActivity) mContext).dismissFeedWindow();
                }
                this.isShowAll = !this.isShowAll;
            }
            break;
            default:
                break;
        }

    }

}
