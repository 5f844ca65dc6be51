/*
 * Opens one profile editing screen, chosen by type: "birthday" and "location" open the detail
 * setter with the matching view wrapper, and "intro" opens the introduction editor with a prepared
 * config. Any other type, including null, does nothing.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;
import hy.sohu.com.app.profilesettings.view.ProfileIntroduceActivity;
import hy.sohu.com.app.profilesettings.view.SetBirthdayViewWrapper;
import hy.sohu.com.app.profilesettings.view.SetLocationViewWrapper;

import unnamed.BrowserView;

public class ToProfileEditPageDispatcher extends PushBaseDispatcher {

    public static final String BIRTHDAY = "birthday";
    public static final String INTRO = "intro";
    public static final String LOCATION = "location";

    public String type;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        // The constant's equals is used, so a null type falls through every branch without an
        // exception.
        if (BIRTHDAY.equals(type)) {
            ActivityModel.toSetDetailActivity(mContext, null, SetBirthdayViewWrapper.class, 0, false);
        } else if (INTRO.equals(type)) {
            // The introduction editor is set to update type 2, a 50-character limit and emoji
            // input, with a hint from resources.
            PublicEditContentActivity.EditConfig profileEditConfig = new PublicEditContentActivity.EditConfig();
            profileEditConfig.setTitle("简介");
            profileEditConfig.setHint(mContext.getResources().getString(R.string.profile_introduce_hint));
            profileEditConfig.setUpdateType(2);
            profileEditConfig.setMaxCount(50);
            profileEditConfig.setNeedEmoji(true);
            // mContext must be a BaseActivity here; any other Context makes this cast throw
            // ClassCastException.
            ProfileIntroduceActivity.start2((BaseActivity) mContext, profileEditConfig);
        } else if (LOCATION.equals(type)) {
            ActivityModel.toSetDetailActivity(mContext, null, SetLocationViewWrapper.class, 0, false);
        }

    }
}
