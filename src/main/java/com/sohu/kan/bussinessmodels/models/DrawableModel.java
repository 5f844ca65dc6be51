/*
 * Resolves theme-dependent drawables. Each getter calls SnsUtil.isThemeDefaultSimple(): when it
 * returns true the light or day resource is loaded, otherwise the night one. Most getters read
 * resources from the SnsApplication singleton, while the Context overloads use the caller's
 * context instead. The set* methods hand a light and night id pair, together with the view, to
 * ThemeUtility. No state is kept between calls, so the theme is checked on every call and a theme
 * switch only affects drawables fetched afterwards.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * All members are static, and nothing is cached here, so each call makes a fresh Resources lookup.
 */
public final class DrawableModel {
    /**
     * dayResId is used while the default simple theme is active and nightResId otherwise; the
     * chosen id must name a drawable or Resources throws NotFoundException.
     */
    public static Drawable getDrawable(int dayResId, int nightResId) {
        return SnsApplication.getInstance().getResources().getDrawable(SnsUtil.isThemeDefaultSimple() ? dayResId : nightResId);
    }
    /**
     * Alpha is applied only on the night branch; in the default simple theme the drawable comes
     * back at the opacity its resource defines. The value follows Drawable's 0 to 255 scale, so
     * 255 is opaque and 0 invisible.
     */
    public static Drawable getDrawableWithAlpha(int dayResId, int nightResId, int alpha) {
        // Every branch below assigns dr, so for a valid id the method never returns null.
        Drawable dr = null;
        if (SnsUtil.isThemeDefaultSimple()) {
            dr = SnsApplication.getInstance().getResources().getDrawable(dayResId);
        } else {
            dr = SnsApplication.getInstance().getResources().getDrawable(nightResId);
            dr.setAlpha(alpha);
        }
        return dr;
    }
    /**
     * Placeholder for a single photo: bg_one_image_light in the default simple theme,
     * bg_one_image_night otherwise.
     */
    public static Drawable getDefautlPhotoImage() {
        return SnsUtil.isThemeDefaultSimple() ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.bg_one_image_light) :
                SnsApplication.getInstance().getResources().getDrawable(R.drawable.bg_one_image_night);
    }
    /**
     * Resolves through the supplied context's resources rather than the application singleton, so
     * context must be non-null.
     */
    public static Drawable getDefaultAvatar(Context context) {
        return SnsUtil.isThemeDefaultSimple()
                                           ? context.getResources().getDrawable(R.drawable.default_head_image_light)
                                           : context.getResources().getDrawable(R.drawable.default_head_image_light);
    }
    /**
     * Same resources as the Context overload but read from SnsApplication.getInstance(), so it can
     * be called where no context is at hand; ImageModel uses this variant for empty avatar URLs.
     */
    public static Drawable getDefaultAvatar() {
        return SnsUtil.isThemeDefaultSimple()
                                           ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.default_head_image_light)
                                           : SnsApplication.getInstance().getResources().getDrawable(R.drawable.default_head_image_light);
    }
    public static Drawable getSendFailSmall() {
        return SnsUtil.isThemeDefaultSimple()
                                           ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.icon_send_fail_small_light)
                                           : SnsApplication.getInstance().getResources().getDrawable(R.drawable.icon_send_fail_small_night);
    }
    public static Drawable getSending() {
        return SnsUtil.isThemeDefaultSimple()
                                           ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.icon_sending_light)
                                           : SnsApplication.getInstance().getResources().getDrawable(R.drawable.icon_sending_light);
    }
    /**
     * Theme-independent lookup: id is used exactly as given, with no light or night choice.
     */
    public static Drawable getDrawable(int id) {
        return SnsApplication.getInstance().getResources().getDrawable(id);
    }
    public static Drawable getDefaultHomeIcon() {
        return SnsUtil.isThemeDefaultSimple()
                                           ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.home_icon_light)
                                           : SnsApplication.getInstance().getResources().getDrawable(R.drawable.home_icon_night);
    }
    /**
     * The two branches use differently named resources: sel_gray_6_light for the default simple
     * theme and sel_news_source_night otherwise.
     */
    public static Drawable getDefaultSourceBg() {
        return SnsUtil.isThemeDefaultSimple()
                                           ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.sel_gray_6_light)
                                           : SnsApplication.getInstance().getResources().getDrawable(R.drawable.sel_news_source_night);
    }
    public static Drawable getDefaultProfileBg() {
        return SnsUtil.isThemeDefaultSimple() ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.icon_bg_empty_light) :
                SnsApplication.getInstance().getResources().getDrawable(R.drawable.icon_bg_empty_night);
    }
    public static Drawable getDefaultNewsImage() {
        return SnsUtil.isThemeDefaultSimple()
                                           ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.newchat_ic_feed_img_default)
                                           : SnsApplication.getInstance().getResources().getDrawable(R.drawable.newchat_ic_feed_img_default);
    }
    public static Drawable getDefaultBackground() {
        return SnsUtil.isThemeDefaultSimple() ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.bg_3_light) :
                SnsApplication.getInstance().getResources().getDrawable(R.drawable.bg_3_night);
    }

    /**
     * Passes the unposted-state light and night background ids, with icon, to
     * ThemeUtility.setDrawableBackground.
     */
    public static void setUnSupportFeed(View icon) {
        ThemeUtility.setDrawableBackground(icon, R.drawable.sel_top_feed_unposted_light, R.drawable.sel_top_feed_unposted_night);
    }

    public static void setSupportFeed(View icon) {
        ThemeUtility.setDrawableBackground(icon, R.drawable.sel_toped_feed_posted_light, R.drawable.sel_toped_feed_posted_night);
    }

    /**
     * Timeline variants of the neighbouring unposted and posted setters, using the *_timeline
     * resource pairs.
     */
    public static void setUnSupportFeedTimeline(View icon) {
        ThemeUtility.setDrawableBackground(icon, R.drawable.sel_top_feed_unposted_light_timeline, R.drawable.sel_top_feed_unposted_night_timeline);

    }

    public static void setSupportFeedTimeline(View icon) {
        ThemeUtility.setDrawableBackground(icon, R.drawable.sel_toped_feed_posted_light_timeline, R.drawable.sel_toped_feed_posted_night_timeline);
    }
    /**
     * This and the next two profile icons resolve through the given context, so it must be
     * non-null.
     */
    public static Drawable getIconFriendsForProfile(Context context) {
        return SnsUtil.isThemeDefaultSimple() ? context.getResources().getDrawable(R.drawable.sel_icon_profile_is_friends_light) :
                context.getResources().getDrawable(R.drawable.sel_icon_profile_is_friends_night);
    }
    public static Drawable getIconToCareForProfileUseContext(Context context) {
        return SnsUtil.isThemeDefaultSimple() ? context.getResources().getDrawable(R.drawable.sel_icon_profile_to_care_light) :
                context.getResources().getDrawable(R.drawable.sel_icon_profile_to_care_night);
    }

    public static Drawable getIconToUncareForProfile(Context context) {
        return SnsUtil.isThemeDefaultSimple() ? context.getResources().getDrawable(R.drawable.sel_icon_profile_to_uncare_light) :
                context.getResources().getDrawable(R.drawable.sel_icon_profile_to_uncare_night);
    }
    /**
     * A null view is ignored. The pair handed over here are color ids (Blk_9 and
     * default_background_night), and the context is taken from the view itself.
     */
    public static void setDefaultBackground(View v) {
        if(v != null) {
            v.setBackgroundDrawable(ThemeUtility.getBackgroundByContext(v.getContext(),
                    R.color.Blk_9, R.color.default_background_night));
        }
    }

    /**
     * Takes the context from the caller instead of v.getContext() and uses the bg_3 drawable pair
     * that getDefaultBackground also loads; a null view is ignored.
     */
    public static void setDefaultBackgroundUseContext(Context context,View v) {
        if(v != null) {
            v.setBackgroundDrawable(ThemeUtility.getBackgroundByContext(context,
                    R.drawable.bg_3_light, R.drawable.bg_3_night));
        }
    }
    public static Drawable getTitleUnderline() {
        return SnsUtil.isThemeDefaultSimple() ? SnsApplication.getInstance().getResources().getDrawable(R.drawable.sel_shape_round_coner_line_for_title_light) :
                SnsApplication.getInstance().getResources().getDrawable(R.drawable.sel_shape_round_coner_line_for_title_night);
    }
    /**
     * Delegates to getDrawable(day, night) with Blk_9 for the default simple theme and
     * Blk_10_night otherwise.
     */
    public static Drawable getBackgroundSecond() {
        return getDrawable(R.drawable.Blk_9, R.drawable.Blk_10_night);
    }
}
