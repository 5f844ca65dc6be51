/*
 * Lays out the privacy settings screen of SecuritySetActivity as a column of SettingItem rows.
 * initUi finds the rows and the title bar, labels each row, shows its arrow and hides the divider
 * under a few rows. loadData then turns numeric setting codes from the caller into display text
 * for some rows, and the init*Listener methods attach the activity's click handlers. Both loadData
 * and the listener methods need initUi to have run first.
 */
package com.sohu.kan.views.user;

import android.app.Activity;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.controllers.user.SecuritySetActivity;
import com.sohu.kan.views.SohuhyTitleBar;

public class SecuritySetView {

    private SecuritySetActivity ac;
    private Activity context;

    private SettingItem knowMyCareUser;// 谁可以看到我的关注项
    private SettingItem seeMyFans;// 谁可以看到我的粉丝项
    private SettingItem seeMyAlbum;// 谁可以看到我的相册
    private SettingItem repostMyFeed;// 谁可以转发我的Feed项
    private SettingItem receiveAtMe;// 谁可以@我
    private SettingItem showOthersFeed;// 屏蔽哪些人的Feed项
    private SettingItem blackUser;// 黑名单项
    private SohuhyTitleBar titleBar;// 标题

    public SecuritySetView(SecuritySetActivity securitySetActivity) {
        ac = securitySetActivity;
        context = securitySetActivity;
    }

    public void initUi() {
        knowMyCareUser = (SettingItem) ac.findViewById(R.id.v_know_my_care);
        seeMyFans = (SettingItem) ac.findViewById(R.id.v_see_my_fans);
        seeMyAlbum = (SettingItem) ac.findViewById(R.id.v_see_my_album);
        repostMyFeed = (SettingItem) ac.findViewById(R.id.v_comment_my_feed);
        receiveAtMe = (SettingItem) ac.findViewById(R.id.v_receive_at);
        showOthersFeed = (SettingItem) ac.findViewById(R.id.v_show_other_feed);
        blackUser = (SettingItem) ac.findViewById(R.id.v_black_user);
        titleBar = (SohuhyTitleBar) ac.findViewById(R.id.v_base_header_bar);

        // The title is a fixed literal, and back taps on the bar use the bar's default handler
        // bound to this activity.
        titleBar.setTitle("隐私");
        titleBar.setDefaultGoBackClickListener(context);


        knowMyCareUser.setCategory(ac.getString(R.string.other_know_my_care_user));// 设置项
        knowMyCareUser.showTvGoImg();


        seeMyFans.setCategory(ac.getString(R.string.see_my_fans));// 设置项
        seeMyFans.showTvGoImg();

        seeMyAlbum.setCategory(ac.getString(R.string.see_my_album));// 设置项
        seeMyAlbum.showTvGoImg();
        seeMyAlbum.hideDivider();

        repostMyFeed.setCategory(ac.getString(R.string.repost_my_feed));// 设置项
        repostMyFeed.showTvGoImg();

        receiveAtMe.setCategory(ac.getString(R.string.receive_at_me));// 设置项
        receiveAtMe.showTvGoImg();

        showOthersFeed.setCategory(ac.getString(R.string.unshow_other_feed));// 设置项
        showOthersFeed.showTvGoImg();
        showOthersFeed.hideDivider();

        blackUser.setCategory(ac.getString(R.string.black_user));// 设置项
        blackUser.hideDivider();
        blackUser.showTvGoImg();
    }

    /**
     * Maps each code onto a row. whocanIseemystar goes to knowMyCareUser and lookme goes to
     * repostMyFeed, both through the four-way getCareTitle. isLetMeAt goes to receiveAtMe through
     * the two-way getTitle. The rows for hidden feeds, the blacklist, fans and the album keep
     * their current content.
     */
    public void loadData(int isLetMeAt, int lookme, int whocanIseemystar) {
        knowMyCareUser.setContent(getCareTitle(whocanIseemystar));
        receiveAtMe.setContent(getTitle(isLetMeAt));
        repostMyFeed.setContent(getCareTitle(lookme));
    }

    /**
     * Extends the three-code form: lookmefans goes to seeMyFans and lookfavorite goes to
     * seeMyAlbum, both through getCareTitle.
     */
    public void loadData(int isLetMeAt, int lookme, int whocanIseemystar,
                         int lookmefans, int lookfavorite) {
        loadData(isLetMeAt, lookme, whocanIseemystar);
        seeMyFans.setContent(getCareTitle(lookmefans));
        seeMyAlbum.setContent(getCareTitle(lookfavorite));
    }

    /**
     * Any nonzero code, not just 1, yields the only_care_people text, so 2 or -1 reads the same as
     * 1.
     */
    public String getTitle(int id) {
        if (id == 0) {
            return context.getResources().getString(R.string.all_people);
        } else {
            return context.getResources().getString(R.string.only_care_people);
        }
    }

    /**
     * Codes 0, 1 and 2 map to string resources; every other value, such as 3 or -1, falls to the
     * fixed Chinese text for my fans.
     */
    public String getCareTitle(int id) {
        if (id == 0) {
            return context.getResources().getString(R.string.all_people);
        } else if (id == 1) {
            return context.getResources().getString(R.string.only_care_people);
        } else if (id == 2) {
            return context.getResources().getString(R.string.me);
        } else {
            return "我的粉丝";
        }
    }

    /**
     * Each listener setter replaces the row's click handler and throws a NullPointerException if
     * initUi has not yet found the row.
     */
    public void initKnowMyCareUserListener(View.OnClickListener knowMyCareUserListener) {
        knowMyCareUser.setOnItemClick(knowMyCareUserListener);
    }

    public void initSeeMyFansListener(View.OnClickListener seeMyFansListener) {
        seeMyFans.setOnItemClick(seeMyFansListener);
    }

    public void initSeeMyAlbumListener(View.OnClickListener seeMyAlbumListener) {
        seeMyAlbum.setOnItemClick(seeMyAlbumListener);
    }

    public void initRepostMyFeedListener(View.OnClickListener repostMyFeedListener) {
        repostMyFeed.setOnItemClick(repostMyFeedListener);
    }

    public void initReceiveAtMeListener(View.OnClickListener receiveAtMeListener) {
        receiveAtMe.setOnItemClick(receiveAtMeListener);
    }

    public void initShowOthersFeedListener(View.OnClickListener showOthersFeedListener) {
        showOthersFeed.setOnItemClick(showOthersFeedListener);
    }

    public void initBlackUserListener(View.OnClickListener blackUserListener) {
        blackUser.setOnItemClick(blackUserListener);
    }
}
