/*
 * Feeds a ListView from a flat list of home-screen rows, and each row's own viewType picks one of
 * three layouts: a group title, a clickable entry or a group separator. getView reads the row's
 * type and either inflates a view or reuses one whose tag holds a holder of the matching shape. It
 * then applies day/night theme colors and binds the row's data. For entries, a chain of checks on
 * the icon, the content, the new-feature icon and the unread count decides which red dots, right
 * icon and tip text are visible, using the small private show/dismiss helpers. The thin line under
 * an entry depends on the type of the row after it.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {

    // 三种item类型：分组标题、条目、分组分隔
    public static final int TYPE_GROUP_NAME = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_GROUP_DIVIDER = 2;

    /**
     * Rows in display order, held by reference from the constructor rather than copied. Each row's
     * viewType has to be 0, 1 or 2, because ListView expects every type to lie between 0 and
     * getViewTypeCount minus 1.
     */
    public List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend;
    public Context context;

    public HomeAdapter(List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean> list, Context context) {
        this.userExtend = list;
        this.context = context;
    }

    /**
     * Returns the same list object the adapter renders, so edits made through it change what is
     * shown on the next refresh.
     */
    public List getData() {
        return userExtend;
    }

    @Override
    public int getCount() {
        // A null list is replaced with an empty one here, so the count becomes 0 and later reads
        // of userExtend find a list instead of null.
        if (userExtend == null) {
            userExtend = new ArrayList<>();
        }
        return userExtend.size();
    }

    @Override
    public Object getItem(int position) {
        return userExtend.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to TYPE_GROUP_NAME instead of throwing, and getView
        // relies on this when it looks one row ahead from the last row. Example: with 5 rows,
        // asking for position 5 returns 0.
        return position <= userExtend.size() - 1 ? userExtend.get(position).viewType : TYPE_GROUP_NAME;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE_ constants, since ListView keeps one recycle pool per type.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int mType = getItemViewType(position);
        switch (mType) {
            case TYPE_GROUP_NAME:
                HomeItemNameHolder homeItemNameHolder;
                // A reused view comes from the pool for this same type, so its tag is a
                // HomeItemNameHolder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_home_item_group, parent, false);
                    homeItemNameHolder = new HomeItemNameHolder();
                    homeItemNameHolder.groupName = (TextView) convertView.findViewById(R.id.home_item_group_name);
                    homeItemNameHolder.groupBg = (LinearLayout) convertView.findViewById(R.id.home_item_group_bg);
                    convertView.setTag(homeItemNameHolder);
                } else {
                    homeItemNameHolder = (HomeItemNameHolder) convertView.getTag();
                }
                // Text, color and background are applied on every bind, so a recycled view always
                // picks up the current row and the current theme.
                homeItemNameHolder.groupName.setText(userExtend.get(position).group_title);
                // 分组标题颜色
                homeItemNameHolder.groupName.setTextColor(StateListModel.getColorStatelist(context, "Blk_5"));
                ThemeUtility.setDrawableBackground(homeItemNameHolder.groupBg,R.color.Blk_9,R.color.Blk_12_night);
                break;
            case TYPE_ITEM:
                HomeItemHolder homeItemHolder;
                // A reused view that has no tag is rebuilt too, so the cast in the else branch
                // only runs on views that carry a holder.
                if (convertView == null || convertView.getTag() == null) {
                    homeItemHolder = new HomeItemHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_item, parent, false);
                    homeItemHolder.background = (LinearLayout) convertView.findViewById(R.id.home_item_bg);
                    homeItemHolder.icon = (ImageView) convertView.findViewById(R.id.home_item_icon);
                    homeItemHolder.title = (TextView) convertView.findViewById(R.id.home_item_title);
                    homeItemHolder.tip = (TextView) convertView.findViewById(R.id.home_item_tip);
                    homeItemHolder.iconRight = (ImageView) convertView.findViewById(R.id.home_item_icon_right);
                    homeItemHolder.imageNew = (ImageView) convertView.findViewById(R.id.iv_home_item_new);
                    homeItemHolder.redPointViewMid = (RedPointView) convertView.findViewById(R.id.red_point_home_list);
                    homeItemHolder.redPointViewTop = (RedPointView) convertView.findViewById(R.id.red_point_home_type1);
                    homeItemHolder.divider = convertView.findViewById(R.id.home_item_divider);
                    // 默认不显示
                    homeItemHolder.redPointViewMid.setVisibility(View.GONE);
                    homeItemHolder.redPointViewTop.setVisibility(View.GONE);
                    homeItemHolder.imageNew.setVisibility(View.GONE);
                    convertView.setTag(homeItemHolder);
                } else {
                    homeItemHolder = (HomeItemHolder) convertView.getTag();
                }
                // 颜色 Start
                homeItemHolder.title.setTextColor(StateListModel.getColorStatelist(context,
                        "Blk_4"));
                // 颜色 End
                homeItemHolder.tip.setTextColor(StateListModel.getColorStatelist(context,
                        "Blk_5"));

                homeItemHolder.background
                        .setBackgroundDrawable(ThemeUtility.getBackground(R.drawable.home_title_click_light,
                                R.drawable.home_title_click_night));

                ThemeUtility.setDrawableBackground(homeItemHolder.divider,R.color.Blk_9,R.color.Blk_9_night);
                // title
                ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem = userExtend.get(position);
                // A blank title is set to an empty string on purpose, so a recycled view does not
                // show the previous row's title.
                if (!StringUtils.isEmpty(homeItem.title)) {
                    homeItemHolder.title.setText(homeItem.title);
                } else {
                    homeItemHolder.title.setText("");
                }
                // icon
                String imgUrl = getImageIconUrl(homeItem);
                ImageModel.setMyHomeIcon(homeItemHolder.icon, imgUrl, homeItem.feature_id);

                // 设置信息
                if (homeItem.content != null && homeItem.content.length() != 0) {
                    homeItemHolder.tip.setText(homeItem.content);
                }

                // 设置右侧图标
                if (homeItem.icon != null && homeItem.icon.length() != 0) {
                    GlideUtils.setImageBmp(homeItem.icon, homeItemHolder.iconRight);
                }
                // 设置新icon
                if (homeItem.newFeatureIcon != null && homeItem.newFeatureIcon.length() > 0) {
                    ViewUtils.show(homeItemHolder.imageNew);
                    ImageModel.setMyhomeNewImage(homeItemHolder.imageNew, homeItem.newFeatureIcon);
                    // 同时存在时 new 会覆盖其他红点
                    ViewUtils.dismiss(homeItemHolder.redPointViewTop, 
                            homeItemHolder.iconRight, homeItemHolder.tip, homeItemHolder.redPointViewMid);
                } else {
                    // 消除new图标
                    ViewUtils.dismiss(homeItemHolder.imageNew);

                    // The branches are checked in order and the first match applies. Example: no
                    // icon, no content and unread 4 leaves only the middle dot. The first two
                    // branches treat null and empty alike, while the later ones test icon == null
                    // or content == null alone, so an empty (not null) icon with content ends in
                    // the final hide-all branch.
                    if ((homeItem.icon == null || homeItem.icon.length() == 0) 
                            && (homeItem.content == null || homeItem.content.length() == 0) 
                            && homeItem.msg_unread_count > 0) {
                        // 设置中间红色小圆点
                        setRedMiddle(homeItemHolder);
                    } else if ((homeItem.icon != null && homeItem.icon.length() != 0) 
                            && (homeItem.content != null && homeItem.content.length() != 0) 
                            && homeItem.msg_unread_count > 0) {
                        // 设置红色圆点、内容和图标
                        setRedTipImage(homeItemHolder);
                    } else if ((homeItem.icon != null && homeItem.icon.length() != 0) 
                            && (homeItem.content == null) 
                            && homeItem.msg_unread_count > 0) {
                        // 设置红色小圆
                        setRedImage(homeItemHolder);
                    } else if((homeItem.icon == null) 
                            && (homeItem.content != null && homeItem.content.length() != 0) 
                            && homeItem.msg_unread_count == 0) {
                        // Content with a null icon and no unread messages: the tip spans the row
                        // with zero margins, and setTip hides every dot and the right icon.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, 0);
                        homeItemHolder.tip.setLayoutParams(lp);
                        setTip(homeItemHolder);
                    }else if((homeItem.icon == null) 
                            && (homeItem.content != null && homeItem.content.length() != 0) 
                            && homeItem.msg_unread_count > 0) {
                        // Same case with unread above 0: a 7dp right margin, converted to pixels
                        // for this screen, keeps the tip off the edge while the top dot is shown.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, ScreenUtils.dp2Px(context, 7), 0);
                        homeItemHolder.tip.setLayoutParams(lp);
                        setRedTip(homeItemHolder);
                    }else {
                        // 其余情况全部隐藏
                        ViewUtils.dismiss(homeItemHolder.redPointViewTop, 
                                homeItemHolder.iconRight, homeItemHolder.tip, homeItemHolder.redPointViewMid);
                    }
                }

                // 设置中间分割线，同一个group的item开启分割线，模块之间分割线通过设置背景色分割
                if (getItemViewType(position) == getItemViewType(position + 1)
                        && position != getCount() - 1) {
                    // The line is shown only when the next row is also an entry and this row is
                    // not the last. Example: for rows [name, item, item, divider], position 1
                    // shows the line, and position 2 hides it because position 3 is a divider.
                    ViewUtils.show(homeItemHolder.divider);
                } else {
                    ViewUtils.dismiss(homeItemHolder.divider);
                }
                break;
            case TYPE_GROUP_DIVIDER:
                HomeItemDividerHolder homeItemDividerHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_home_item_divider, parent, false);
                    homeItemDividerHolder = new HomeItemDividerHolder();
                    convertView.setTag(homeItemDividerHolder);
                } else {
                    homeItemDividerHolder = (HomeItemDividerHolder) convertView.getTag();
                }
                // Looked up on every bind, so the holder's field is filled for both new and reused
                // views. This layout only needs its background themed.
                homeItemDividerHolder.home_item_divider_bg = (LinearLayout) convertView.findViewById(R.id.home_item_divider_bg);

                //设置日夜皮
                ThemeUtility.setDrawableBackground(homeItemDividerHolder.home_item_divider_bg,R.color.Blk_9,R.color.Blk_12_night);
                break;
        }
        return convertView;
    }

    /**
     * Each helper sets all four markers (tip, top dot, middle dot, right icon), showing some and
     * hiding the rest, so no marker keeps its state from a recycled row.
     */
    private void setRedTip(HomeItemHolder homeItemHolder) {
        ViewUtils.show(homeItemHolder.tip, homeItemHolder.redPointViewTop);
        ViewUtils.dismiss(homeItemHolder.redPointViewMid, homeItemHolder.iconRight);
    }

    private void setTip(HomeItemHolder homeItemHolder) {
        ViewUtils.show(homeItemHolder.tip);
        ViewUtils.dismiss(homeItemHolder.redPointViewMid, 
                homeItemHolder.redPointViewTop, homeItemHolder.iconRight);
    }

    private void setRedImage(HomeItemHolder homeItemHolder) {
        ViewUtils.show(homeItemHolder.redPointViewTop, homeItemHolder.iconRight);
        ViewUtils.dismiss(homeItemHolder.redPointViewMid, homeItemHolder.tip);
    }

    private void setRedTipImage(HomeItemHolder homeItemHolder) {
        ViewUtils.show(homeItemHolder.redPointViewTop, homeItemHolder.iconRight, homeItemHolder.tip);
        ViewUtils.dismiss(homeItemHolder.redPointViewMid);
    }

    /**
     * The middle dot is used when the row has no icon or content to sit beside a top dot.
     */
    private void setRedMiddle(HomeItemHolder homeItemHolder) {
        ViewUtils.dismiss(homeItemHolder.redPointViewTop, homeItemHolder.iconRight, homeItemHolder.tip);
        ViewUtils.show(homeItemHolder.redPointViewMid);
    }
    /**
     * 获取icon的url
     */
    public String getImageIconUrl(ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem){
        // The day skin reads img_normal and any other skin reads img_night. A failure, such as a
        // null row, is printed and reported through SnsMPAgent with the caller's stack element,
        // and the method then returns null.
        String imgUrl = null;
        try {
            imgUrl = Global.skin == ThemeUtility.Theme_Default ? homeItem.img_normal
                    : homeItem.img_night;
        } catch (Exception e) {
            e.printStackTrace();
            SnsMPAgent.addCommonException(e,SnsMPAgent.getCallerStackTraceElement());
        }
        return imgUrl;
    }

    /**
     * Keeps an entry row's views so findViewById runs once per inflated view. It is stored as the
     * view's tag.
     */
    public class HomeItemHolder {
        public LinearLayout background;
        public ImageView icon;
        public TextView title;
        public TextView tip;
        public ImageView iconRight;
        public RedPointView redPointViewMid;
        public RedPointView redPointViewTop;
        public ImageView imageNew;
        public View divider;
    }

    public class HomeItemDividerHolder {
        public LinearLayout home_item_divider_bg;
    }

    public class HomeItemNameHolder {
        public LinearLayout groupBg;
        public TextView groupName;
    }
}
