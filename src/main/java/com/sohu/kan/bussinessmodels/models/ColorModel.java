/*
 * Resolves light or night theme colors and applies them to Android views. Nearly every method
 * takes a light and a night resource id, checks the active theme through SnsUtil, and then either
 * returns the resolved color int or sets it on a TextView, RadioButton or View. Colors are
 * resolved through the Resources of SnsApplication.getInstance() unless a Context is passed in.
 * For clickable text, selector ids are passed to ThemeUtility instead of being resolved here. The
 * theme is read on every call and is not cached in this class.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;

/**
 * Every member is static, so callers use it without creating an instance.
 */
public final class ColorModel {

    /**
     * Fixed color ints returned directly by getRed1Integer and getGray3Integer. No Resources
     * lookup is done for them.
     */
    public static final int red1_light = -1167600;
    public static final int red1_night = -9557462;
    public static final int gray3_light = -5131855;
    public static final int gray3_night = -13355980;
    public static final int transparent = 0;//通用透明色


    private static RoundedImageView userAvaterBorderColor;

    /**
     * Resolves one color resource through the application instance, so callers need no Context.
     * The overloads below add the light or night choice on top of this.
     */
    public static int getColor(int colorRes) {
        return SnsApplication.getInstance().getResources().getColor(colorRes);
    }

    /**
     * Chooses between the fixed light and night ints using isThemeDefaultSimple. The getColor
     * overloads that take two ids test isThemeDefault instead, which is a separate SnsUtil check.
     */
    public static int getRed1Integer() {
        return SnsUtil.isThemeDefaultSimple() ? red1_light : red1_night;
    }

    public static int getGray3Integer() {
        return SnsUtil.isThemeDefaultSimple() ? gray3_light : gray3_night;
    }

    /**
     * The id is chosen before it is resolved, so only the chosen resource is looked up.
     */
    public static int getColor(int colorLightId, int colorNightId) {
        return SnsApplication.getInstance().getResources()
                .getColor(SnsUtil.isThemeDefault() ? colorLightId : colorNightId);
    }

    /**
     * Makes the same choice as the overload above but resolves through the given context.
     */
    public static int getColor(Context context, int colorLightId, int colorNightId) {
        return context.getResources().getColor(SnsUtil.isThemeDefault() ? colorLightId : colorNightId);
    }

    /**
     * Returns the chosen resource id itself, not a color. The result still has to be resolved with
     * getResources().getColor before it can be used as a color.
     */
    public static int getColorSourece(Context context, int colorLightId, int colorNightId) {
        return SnsUtil.isThemeDefault() ? colorLightId : colorNightId;
    }

    /**
     * The Clickable setters pass selector ids with the sel_ prefix to ThemeUtility and resolve
     * nothing themselves.
     */
    public static void setGray1DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.sel_gray_1_light, R.color.sel_gray_1_night);
    }

    /**
     * Any exception from resolving or setting the color is caught and dropped, including one from
     * a null textView, so this call never throws.
     */
    public static void setColorTransplant(TextView textView) {
        try {
            textView.setTextColor(SnsApplication.getInstance().getResources().getColor(R.color.transparent));
        } catch (Exception e) {
        }
    }

    /**
     * Resolves through the caller's context. The one-argument overload below resolves through the
     * application instead, and both choose Blk_1 or Blk_1_night by isThemeDefaultSimple.
     */
    public static void setGray1Double(Context context, TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(context.getResources().getColor(R.color.Blk_1));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.Blk_1_night));
        }
    }

    public static void setGray1Double(TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(ColorModel.getColor(R.color.Blk_1));
        } else {
            textView.setTextColor(ColorModel.getColor(R.color.Blk_1_night));
        }
    }

    public static void setFeedTopPostClickable(TextView textView) {
        // The light and night selectors come from different families: gray 3 for light and a feed
        // top-post selector for night.
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_gray_3_light, R.color.sel_feed_post_top_night);
    }

    public static void setGray3DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
    }

    public static void setGray4DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.sel_gray_4_light, R.color.sel_gray_4_night);
    }

    public static void setGray3DoubleClickable(RadioButton radioButton) {
        ThemeUtility.setRadioButtonTextColor(radioButton, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
    }

    public static void setGray3Double(Context context, TextView textView) {
        // A null textView does nothing here, while most setters in this class use it without a
        // check.
        if (textView != null) {
            if (SnsUtil.isThemeDefaultSimple()) {
                textView.setTextColor(context.getResources().getColor(R.color.Blk_5));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.Blk_5_night));
            }
        }
    }

    public static void setGray3Double(TextView textView) {
        // Delegates with the application as context, so the null check above still applies.
        setGray3Double(SnsApplication.getInstance(), textView);
    }

    public static void setGray3ClickedDouble(Context context, TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(context.getResources().getColor(R.color.Blk_6_alpha_30));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.Blk_6_night_alpha_30));
        }
    }

    /**
     * Returns the divider color int. The two-argument overload further down applies it as a
     * background.
     */
    public static int getDefaultDivider(Context context) {
        if (SnsUtil.isThemeDefaultSimple()) {
            return context.getResources().getColor(R.color.Blk_7);
        } else {
            return context.getResources().getColor(R.color.Blk_7_night);
        }
    }

    public static void setGray2Double(Context context, TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(context.getResources().getColor(R.color.Blk_4));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.Blk_4_night));
        }
    }

    /**
     * Returns the same color that setGray2Double sets, for callers that need the int itself.
     */
    public static int getGray2Double(Context context) {
        if (SnsUtil.isThemeDefaultSimple()) {
            return context.getResources().getColor(R.color.Blk_4);
        } else {
            return context.getResources().getColor(R.color.Blk_4_night);
        }
    }

    public static void setGray6DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.sel_gray_6_light, R.color.sel_gray_6_night);
    }

    public static void setGray8DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.sel_gray_8_light, R.color.sel_gray_8_night);
    }

    public static void setBlue1DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }

    public static void setBlue2DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }


    public static void setRed1DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_red_1_light, R.color.sel_red_1_night);
    }

    /**
     * Sets plain color ids, not selectors, for text shown in its pressed look.
     */
    public static void setRed1Pressed(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Red_1_alpha_30, R.color.Red_1_night_alpha_30);
    }

    /**
     * The RadioButton overload passes the plain Red_1 colors, while the TextView overload passes
     * the sel_red_1 selectors.
     */
    public static void setRed1DoubleClickable(RadioButton radioButton) {
        ThemeUtility.setRadioButtonTextColor(radioButton, R.color.Red_1, R.color.Red_1_night);
    }

    public static void setRed1Double(Context context, TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(context.getResources().getColor(R.color.Red_1));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.Red_1_night));
        }
    }

    public static void setTextColorYlw2(Context context, TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(context.getResources().getColor(R.color.Ylw_2));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.Ylw_2_night));
        }
    }

    /**
     * Takes the same branch as the Context overload but resolves through SnsApplication.
     */
    public static void setRed1Double(TextView textView) {
        if (SnsUtil.isThemeDefaultSimple()) {
            textView.setTextColor(SnsApplication.getInstance().getResources().getColor(R.color.Red_1));
        } else {
            textView.setTextColor(SnsApplication.getInstance().getResources().getColor(R.color.Red_1_night));
        }
    }

    /**
     * Sets the background color of any View, not a text color.
     */
    public static void setActivityChatDialogTopRlationLight(Context context, View view) {
        if (SnsUtil.isThemeDefaultSimple()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.activity_chat_dialog_top_relation_light));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.activity_chat_dialog_top_relation_night));
        }
    }

    public static void setYlw2DoubleClickable(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.sel_ylw_2_light, R.color.sel_ylw_2_night);
    }

    /**
     * Styles text as a button with two ThemeUtility calls: one sets the text color pair and one
     * sets the background drawable pair.
     */
    public static void setYlw2CareTvAsBtn(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Ylw_2,R.color.Ylw_2_night);
        ThemeUtility.setColorBackground(textView, R.drawable.sel_ylw2_care_btn_light, R.drawable.sel_ylw2_care_btn_night);
    }

    public static void setGrayCareTvAsBtn(TextView textView) {
        // The text pair crosses shades, Blk_5 in light and Blk_6_night in night. The backgrounds
        // use the gray care button drawables.
        ThemeUtility.setTextViewColor(textView, R.color.Blk_5,R.color.Blk_6_night);
        ThemeUtility.setColorBackground(textView, R.drawable.gray_care_btn_light, R.drawable.gray_care_btn_night);

    }

    public static void getUsername() {
    }

    public static void getUsernameClickAble() {
    }

    public static int getDisplayNameBgDouble() {
        // Gets the int from ThemeUtility.getContextColor, which takes the light and night ids with
        // no Context argument.
        return ThemeUtility.getContextColor(R.color.Blk_7, R.color.Blk_7_night);
    }

    public static int getFeedTopPost() {
        // Passes the same selector pair that setFeedTopPostClickable uses and returns the int that
        // getContextColor gives back.
        return ThemeUtility.getContextColor(R.color.sel_gray_3_light, R.color.sel_feed_post_top_night);
    }

    /**
     * Named like a getter, but it sets the divider color as the view's background. It does nothing
     * when either argument is null.
     */
    public static void getDefaultDivider(Context context, View view) {
        if (view != null && context != null) {
            view.setBackgroundColor(getDefaultDivider(context));
        }
    }

    /**
     * Resolves through the text view's own context, so no Context argument is needed. A null view
     * is ignored.
     */
    public static void setListViewFooterText(TextView textView) {
        if (textView != null) {
            if (SnsUtil.isThemeDefaultSimple()) {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.Blk_6));
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.Blk_6_night));
            }
        }
    }

    public static void setAvatarDefaultBorderColor(RoundedImageView roundedImageView) {
        if (roundedImageView != null) {
            // Passes both resource ids, not resolved colors, and makes no theme check here.
            roundedImageView.setBorderColor(R.color.bg_3_light, R.color.bg_3_night);
        }
    }

    public static void setProfileFooterTextNormalDoubleClickable(TextView textView) {
        // Mixes families: the gray 3 selector in light and the gray 2 selector in night.
        ThemeUtility.setTextViewColor(textView, R.color.sel_gray_3_light, R.color.sel_gray_2_night);
    }

    /**
     * Uses the same bg_3 pair that setAvatarDefaultBorderColor gives the avatar border, applied
     * here as a background color.
     */
    public static void setBg3(Context context, View view) {
        if (SnsUtil.isThemeDefaultSimple()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.bg_3_light));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.bg_3_night));
        }
    }

    public static void setGrayText3(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Blk_5, R.color.Blk_5_night);
    }

    public static void setPressedGrayText3(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Blk_5_alpha_30, R.color.Blk_5_night_alpha_30);
    }

    /**
     * Applies exactly the same pair as setPressedGrayText3.
     */
    public static void setPressedTimelineText3(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Blk_5_alpha_30, R.color.Blk_5_night_alpha_30);
    }

    public static void setGrayText3Clickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_text3_light, R.color.sel_text3_night);
    }

    public static void setTimelineText3Clickable(Context context, TextView textView) {
        // The colors come from StateListModel, looked up by the name Blk_timeline_search with the
        // flag set to true, instead of from R.color ids.
        textView.setTextColor(StateListModel.getColorStatelist(context, "Blk_timeline_search", true));
    }

    public static void setGrayText2(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Blk_4, R.color.Blk_4_night);
    }

    public static void setGrayText2Clickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_text2_light, R.color.sel_text2_night);
    }

    public static void setGrayText2Pressed(TextView textView) {
        // The night side uses gray_1_night_click rather than an alpha_30 variant of Blk_4.
        ThemeUtility.setTextViewColor(textView, R.color.Blk_4_alpha_30, R.color.gray_1_night_click);
    }

    public static void setGrayText1(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Blk_1, R.color.Blk_1_night);
    }

    public static void setGrayText1Pressed(TextView textView) {
        ThemeUtility.setTextViewColor(textView, R.color.Blk_1_alpha_30, R.color.Blk_1_night_alpha_30);
    }

    public static void setGrayText1Clickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_text1_light, R.color.sel_text1_night);
    }

    public static void setGrayText5Clickable(TextView textView) {
        // The light side uses the text5 selector, while the night side reuses the text1 night
        // selector.
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_text5_light, R.color.sel_text1_night);
    }

    public static void setYellowText2Clickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_yellow_1_light, R.color.sel_yellow_1_night);
    }

    public static void setYellowText2Pressed(TextView textView) {
        // Plain alpha color ids go to setTextViewColorFromeXml here, whereas the other pressed
        // setters call setTextViewColor.
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.Ylw_2_alpha_30, R.color.Ylw_2_night_alpha_30);
    }

    public static void setYellowText1Clickable(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.sel_ylw_2_light, R.color.sel_ylw_2_night);
    }

    public static void setYellowText1Pressed(TextView textView) {
        ThemeUtility.setTextViewColorFromeXml(textView, R.color.Ylw_1_alpha_30, R.color.Ylw_1_night_alpha_30);
    }
}
