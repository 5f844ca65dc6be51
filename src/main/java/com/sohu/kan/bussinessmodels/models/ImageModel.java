/*
 * Puts images into ImageViews. When a URL is present it is handed to GlideUtils, otherwise a
 * theme-aware default from DrawableModel or ThemeUtility is shown at once. Most helpers ignore a
 * null view and treat an empty URL, as judged by StringUtils.isEmpty, as absent. Avatars load
 * through GlideUtils.setPortraitBmp and other images through setImageBmp. The chat avatar helper
 * also reads the ChatMessageBean tagged on the view to decide whether to load at all.
 */
package com.sohu.kan.bussinessmodels.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.snsbridge.StringUtils;

/**
 * 图片加载相关类
 */
public class ImageModel {

    /**加载图片到 ListView 发稿 CardView  mCardNewsImage */
    public static void setNewsSourceImage(ImageView iv, String url) {
        if (iv != null) {
            if (StringUtils.isEmpty(url)) {
                // Empty URL: the default news image from DrawableModel is set as the image
                // drawable.
                iv.setImageDrawable(DrawableModel.getDefaultNewsImage());
            } else {
                GlideUtils.setImageBmp(url, iv);
            }
        }
    }
    /**加载图片到分享圈子的界面*/
    public static void setNewsSourceImageForShare(ImageView iv, String url) {
        if (iv != null) {
            if (StringUtils.isEmpty(url)) {
                // The fallback goes through ThemeUtility.setDrawableBackground with a day and
                // night pair rather than setImageDrawable, so the view's current image drawable is
                // not replaced here.
                ThemeUtility.setDrawableBackground(iv,
                        R.drawable.icon_news_source_image_for_share_default_day,
                        R.drawable.icon_news_source_image_for_share_default_night);
            } else {
                GlideUtils.setImageBmp(url, iv);
            }
        }
    }
    /**加载用户头像*/
    public static void setUserAvatar(ImageView iv, String url) {
        if (iv != null) {
            if (StringUtils.isEmpty(url)) {
                Drawable defaultDrawable = DrawableModel.getDefaultAvatar();
                iv.setImageDrawable(defaultDrawable);
            } else {
                GlideUtils.setPortraitBmp(url, iv);
            }
        }
    }

    /**
     * 设置新聊天模块用户头像的加载(ListView-聊天气泡)
     * @param iv
     * @param url
     */
    public static void setChatMsgUserAvatar(ImageView iv, String url){
        if (iv != null) {
            if (StringUtils.isEmpty(url)) {
                iv.setImageDrawable(DrawableModel.getDefaultAvatar());
            } else {
                // A tag under newchat_tag_list_data is expected to hold the ChatMessageBean bound
                // to this row, which is cast and compared below.
                if(iv.getTag(R.id.newchat_tag_list_data)!=null){
                    ChatMessageBean bean = ((ChatMessageBean)iv.getTag(R.id.newchat_tag_list_data));
                    // Glide loads only when the bean's userAvatar differs from url and url is not
                    // the signed-in user's avatar. Example: a bean whose userAvatar equals url
                    // skips the load and the view keeps its current drawable.
                    // Global.getUserDetail() must be non-null for this check.
                    if(!((bean != null && !StringUtils.isEmpty(bean.userAvatar) && bean.userAvatar.equals(url)) || url.equals(Global.getUserDetail().avatar))){
                        GlideUtils.setPortraitBmp(url, iv);
                    }
                }else{//view的tag没有设置时 直接加载图片
                    GlideUtils.setPortraitBmp(url, iv);
                }
            }
        }
    }

    /**
     * 设置她云主页ListView Item 图标
     *
     * @param iv
     * @param url
     * @param intent
     * @param type
     * @param sharing
     */
    public static void setHomeIcon(ImageView iv, String url, String intent, String type, String sharing) {
        if (iv != null) {
            Drawable defaultDrawable = null;
            if (StringUtils.isEmpty(url)) {
                // intent is checked before type, so selfManagement wins even when type is
                // SNSWithRedPoint.
                if ("selfManagement".equals(intent)) {//自助管理
                    defaultDrawable = ThemeUtility.getDrawable(R.drawable.home_icon_manageself_light, R.drawable.home_icon_manageself_night);
                } else if ("SNSWithRedPoint".equals(type)) {
                    if ("800".equals(sharing)) {//我的钱包
                        defaultDrawable = ThemeUtility.getDrawable(R.drawable.home_icon_purse_light, R.drawable.home_icon_purse_night);
                    } else if ("801".equals(sharing)) {//我的勋章
                        defaultDrawable = ThemeUtility.getDrawable(R.drawable.home_icon_medal_light, R.drawable.home_icon_medal_night);
                    } else if ("9999".equals(sharing)) {//我的推广码
                        defaultDrawable = ThemeUtility.getDrawable(R.drawable.home_icon_qrcode_light, R.drawable.home_icon_qrcode_night);
                    }
                } else if ("Security".equals(intent)) {//账号安全
                    defaultDrawable = ThemeUtility.getDrawable(R.drawable.home_icon_security_light, R.drawable.home_icon_security_night);
                } else if ("Logout".equals(intent)) {//注销
                    defaultDrawable = ThemeUtility.getDrawable(R.drawable.home_icon_logout_light, R.drawable.home_icon_logout_night);
                } else {
                    // Every other intent falls back to the themed default home icon.
                    defaultDrawable = DrawableModel.getDefaultHomeIcon();
                }

                iv.setImageDrawable(defaultDrawable);
            } else {
                GlideUtils.setImageBmp(url, iv);
            }
        }
    }

    /**
     * 设置用户 个人主页的 背景图
     * @param iv
     * @param url
     */
    public static void setProfileBgView(ImageView iv, String url) {
        if (iv != null) {
            Drawable defaultDrawable = DrawableModel.getDefaultProfileBg();
            if (StringUtils.isEmpty(url)) {
                iv.setImageDrawable(defaultDrawable);
            } else {
                GlideUtils.setImageBmp(url, iv);
            }

        }
    }

    /**
     * 加载用户头像 In Null Used
     * @param iv
     * @param url
     */
    public static void setUserAvatarLoadingImageNotUsed(RoundedImageView iv, String url) {
        // Overloads are chosen by the argument's declared type, so a RoundedImageView lands here
        // and goes through setUserAvatar, while one declared as ImageView takes the overload
        // below.
        setUserAvatar(iv, url);
    }

    /**
     * 加载用户头像 In Null Used
     * @param iv
     * @param url
     */
    public static void setUserAvatarLoadingImageNotUsed(ImageView iv, String url) {
        if (iv != null) {
            // The default avatar is shown before any load starts, so it stays visible until Glide
            // delivers the image, and it is all that shows for an empty URL.
            Drawable defaultDrawable = DrawableModel.getDefaultAvatar(iv.getContext());
            iv.setImageDrawable(defaultDrawable);
            if (!TextUtils.isEmpty(url)) {
                // Stores url on the view under GlideUtils' tag id before loading; the default
                // drawable is also passed as the placeholder, with the remaining arguments fixed.
                iv.setTag(GlideUtils.getImageViewTagId(),url);
                GlideUtils.setImageBmp(url,defaultDrawable,-1,iv,-1,-1,null);
            }
        }
    }

    /**
     * 加载并设置用户头像(设置用户账号)
     * @param iv
     * @param url
     */
    public static void setUserAvatarForSetting(RoundedImageView iv, String url) {
        // Same path as setUserAvatar; the RoundedImageView parameter only narrows which views the
        // call accepts.
        setUserAvatar(iv, url);
    }

    /**
     * 设置 媒体用户 头像
     * @param iv
     * @param url
     */
    public static void setMedieaAvatar(RoundedImageView iv, String url) {
        // No null-view or empty-URL handling is done in this helper; both are passed straight to
        // GlideUtils.setImageBmp.
        GlideUtils.setImageBmp(url, iv);
    }
    /**
     * 加载我的她云中 item 左侧图标 new 背景图
     */
    public static void setMyhomeNewImage(ImageView iv, String url) {
        if (iv != null) {
            if (StringUtils.isEmpty(url)) {
                Drawable defaultDrawable = ThemeUtility.getDrawable(R.drawable.myhome_new_light, R.drawable.myhome_new_night);
                iv.setImageDrawable(defaultDrawable);
            } else {
                GlideUtils.setImageBmp(url, iv);
            }
        }
    }

    /**
     * With an empty URL, feature_id selects a day-named drawable from the application resources
     * whatever the theme, and unlisted ids fall back to the themed default home icon. Example: 104
     * gives the diary icon, 999 the default home icon.
     */
    public static void setMyHomeIcon(ImageView iv, String url, int feature_id) {
        if (iv != null) {
            if (StringUtils.isEmpty(url)) {
                Drawable defaultDrawable = null;
                switch (feature_id) {
                    case 101:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_privacy_day);
                        break;
                    case 102:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_wallet_day);
                        break;
                    case 103:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_wallet_day);
                        break;
                    case 104:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_diary_day);
                        break;
                    case 105:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_send_card_day);
                        break;
                    case 106:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_wallet_day);
                        break;
                    case 107:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_answer_page_day);
                        break;
                    case 108:
                        defaultDrawable = SnsApplication.getInstance().getResources().getDrawable(R.drawable.myhome_icon_setting_day);
                        break;
                    default:
                        defaultDrawable = DrawableModel.getDefaultHomeIcon();
                        break;
                }

                // The default is set once after the switch, so every case only has to choose the
                // drawable.
                iv.setImageDrawable(defaultDrawable);
            } else {
                GlideUtils.setImageBmp(url, iv);
            }
        }
    }
}
