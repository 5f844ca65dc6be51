/*
 * Builds the rows of a list that suggests accounts to follow. Each data item is either a category
 * (ApiBeans.UserList) or a single user (UserBriefing). A category row shows an icon, title,
 * description and up to five member avatars, and opens a member list. A user row shows avatar,
 * name, bio, reason and a follow button. AdapterItemBottom decides the row types and calls
 * getItemView for data rows and getEmptyView when a data list has been set but is empty;
 * getBottomSize is pinned to 0, so no footer row is ever counted. The follow button sends a follow
 * or unfollow request, and its callback writes the new relation back into the same UserBriefing
 * and redraws the button. The host registers an IAdapter through setiAdapter to be told when the
 * offline retry button is pressed.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.PushUserDetail;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.UserRecommendView;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class AdapterForSetUpNewRelationPush extends AdapterItemBottom {

    /**
     * Retry button of the offline empty view; it is reassigned each time that view is inflated.
     */
    private Button button;
    /**
     * Receives refreshListView when the retry button is tapped; if it is never set, taps on the
     * retry button do nothing.
     */
    private IAdapter iAdapter;

    public void setiAdapter(IAdapter iAdapter) {
        this.iAdapter = iAdapter;
    }

    public AdapterForSetUpNewRelationPush(Context context) {
        super(context);
    }

    /**
     * Overrides the base rule (one footer once everything is loaded) so that getCount,
     * getEmptySize and getItemViewType in AdapterItemBottom never count a footer; the empty row
     * therefore appears whenever a set list has no items.
     */
    @Override
    public int getBottomSize() {
        return 0;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {

        // Category and user rows share the single item view type from the base adapter, so a
        // recycled convertView may hold either holder kind. The instanceof checks below reuse it
        // only when the tag matches, otherwise they inflate a fresh holder, and the method returns
        // holder.layout rather than convertView.
        Object object = getItem(position);

        // Anything that is not a category is cast to UserBriefing further down, so the data list
        // must hold only these two kinds.
        if (object instanceof ApiBeans.UserList) {
            CategoryHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new CategoryHolder(mContext);
            } else {
                if (convertView.getTag() instanceof CategoryHolder) {
                    holder = (CategoryHolder) convertView.getTag();
                } else {
                    holder = new CategoryHolder(mContext);
                }
            }
            updateCategoryHolder(holder, (ApiBeans.UserList) object);

            return holder.layout;
        }

        SuperUserHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new SuperUserHolder(mContext);
        } else {
            if (convertView.getTag() instanceof SuperUserHolder) {
                holder = (SuperUserHolder) convertView.getTag();
            } else {
                holder = new SuperUserHolder(mContext);
            }
        }

        final UserBriefing fan = (UserBriefing) object;
        updateSuperUserHolder(holder, fan);
        return holder.layout;
    }


    /**
     * Rebinds every field of a recycled user row, including its click listener, so nothing from
     * the previously shown user remains; tapping the row opens this user's profile tagged with the
     * AddFollow page.
     */
    public void updateSuperUserHolder(SuperUserHolder holder, final UserBriefing fan) {
        setAvatar(holder.ivUserAvatar, fan);
        setDescription(holder.tvUserDescription, fan);
        setUsername(holder.tvUserName, fan);
        setWhy(holder.tvWhy, fan);
        setIsBilateral(holder, fan);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName, fan.avatar, SnsBiPages.AddFollow);
            }
        });
    }


    /**
     * Binds a category row. A single listener, which opens the category's user list with the id
     * passed as a string, is attached to the arrow, the whole row and the icon.
     */
    public void updateCategoryHolder(CategoryHolder holder, final ApiBeans.UserList userList) {

        setCategoryIcon(holder.icon, userList);
        setCategoryTitle(holder.title, userList);
        setCategoryDes(holder.content, userList);
        setCategoryAvatarList(holder, userList);

        View.OnClickListener goForward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toPushUserListActivity(mContext, "" + userList.id, userList.name);
            }
        };

        holder.goForword.setOnClickListener(goForward);
        holder.layout.setOnClickListener(goForward);
        holder.icon.setOnClickListener(goForward);
        // A non-clickable description does not consume taps, so they reach the row's listener.
        holder.content.setClickable(false);

    }

    /**
     * Shows one avatar slot per member, up to five, filled from the front. For example, three
     * members make slots one to three visible and hide slots four and five; members past the fifth
     * are not shown. A null or empty member list hides all five slots.
     */
    public void setCategoryAvatarList(CategoryHolder holder, ApiBeans.UserList userList) {
        ArrayList<PushUserDetail> userList1 = userList.userList;
        if (userList1 != null && userList1.size() > 0) {
            if (userList1.size() >= 5) {
                holder.userAvatarRlFive.setVisibility(View.VISIBLE);
                setCategoryAvatar(holder.ivUserAvatarFive, userList1.get(4));
            } else {
                holder.userAvatarRlFive.setVisibility(View.GONE);
            }
            if (userList1.size() >= 4) {
                holder.userAvatarRlFour.setVisibility(View.VISIBLE);
                setCategoryAvatar(holder.ivUserAvatarFour, userList1.get(3));
            } else {
                holder.userAvatarRlFour.setVisibility(View.GONE);
            }
            if (userList1.size() >= 3) {
                holder.userAvatarRlThree.setVisibility(View.VISIBLE);
                setCategoryAvatar(holder.ivUserAvatarThree, userList1.get(2));
            } else {
                holder.userAvatarRlThree.setVisibility(View.GONE);
            }
            if (userList1.size() >= 2) {
                holder.userAvatarRlTow.setVisibility(View.VISIBLE);
                setCategoryAvatar(holder.ivUserAvatarTow, userList1.get(1));
            } else {
                holder.userAvatarRlTow.setVisibility(View.GONE);
            }
            if (userList1.size() >= 1) {
                holder.userAvatarRlOne.setVisibility(View.VISIBLE);
                setCategoryAvatar(holder.ivUserAvatarOne, userList1.get(0));
            } else {
                holder.userAvatarRlOne.setVisibility(View.GONE);
            }
        } else {
            holder.userAvatarRlFive.setVisibility(View.GONE);
            holder.userAvatarRlFour.setVisibility(View.GONE);
            holder.userAvatarRlThree.setVisibility(View.GONE);
            holder.userAvatarRlTow.setVisibility(View.GONE);
            holder.userAvatarRlOne.setVisibility(View.GONE);
        }
    }

    /**
     * Writes only when the name is non-empty; otherwise the TextView keeps its current text, which
     * on a reused holder is the previous category's.
     */
    public void setCategoryTitle(TextView title, ApiBeans.UserList userList) {
        if (userList != null && !StringUtils.isEmpty(userList.name)) {
            title.setText(userList.name);
        }

    }


    /**
     * Same rule as setCategoryTitle, applied to desc.
     */
    public void setCategoryDes(TextView title, ApiBeans.UserList userList) {
        if (userList != null && !StringUtils.isEmpty(userList.desc)) {
            title.setText(userList.desc);
        }
    }

    /**
     * Loads the icon URL only when one is present; otherwise the view keeps the image it already
     * had.
     */
    public void setCategoryIcon(RoundedImageView view, ApiBeans.UserList userList) {
        if (userList != null && !StringUtils.isEmpty(userList.icon)) {
            GlideUtils.setPortraitBmp(userList.icon, view);
        }
    }

    /**
     * Loads the member's avatar and makes the avatar itself open that member's profile, separate
     * from the row's category listener.
     */
    public void setCategoryAvatar(RoundedImageView view, final PushUserDetail userDetail) {
        GlideUtils.setPortraitBmp(userDetail.avatar, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toProfileActivity(mContext, userDetail.userId, userDetail.userName, userDetail.avatar, SnsBiPages.AddFollow);
            }
        });
    }

    /**
     * Footer row with the all-loaded tip; a passed-in convertView is reused as is. Because
     * getBottomSize returns 0, the base adapter never assigns the footer type to any position.
     */
    @Override
    public View getBottomView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_sub_list_footer, null);
        }
        TextView textView = convertView.findViewById(R.id.tv_text);
        textView.setText(R.string.tip_all_loaded_sns);
        return convertView;
    }

    /**
     * Picks the empty layout by connectivity at call time. When connected it shows a
     * no-recommendations message; otherwise it shows the network error layout, whose button asks
     * the IAdapter to refresh. Both branches inflate a new view on every call and ignore
     * convertView.
     */
    @Override
    public View getEmptyView(int position, View convertView, ViewGroup parent) {
        if (NetworkUtils.isConnect(mContext)) {
            convertView = mInflater.inflate(R.layout.activity_relation_empty_view, parent, false);
            convertView.setVisibility(View.VISIBLE);
            TextView tv_empty = convertView.findViewById(R.id.tv_fans_empty);
            tv_empty.setText(mContext.getString(R.string.tip_empty_no_recommend));
        } else {
            convertView = mInflater.inflate(R.layout.common_network_error_layout, parent, false);
            button = convertView.findViewById(R.id.layout_net_error_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAdapter != null) {
                        LogUtils.e("refresh","click");
                        iAdapter.refreshListView();
                    }
                }
            });
        }
        // To fill the space left under the header, the header layout is inflated off-screen and
        // measured with unspecified specs (0, 0) to get its natural height.
        View titleView = View.inflate(mContext, R.layout.layout_header_view_for_set_up_relation, null);
        titleView.measure(0, 0);
        int height = titleView.getMeasuredHeight();
        LogUtils.e("===height===", height);
        int marginTop = (int) mContext.getResources().getDimension(R.dimen.relation_title_top);
        int marginBottom = (int) mContext.getResources().getDimension(R.dimen.relation_title_top);
        // The relation_title_top dimension is subtracted twice, once as the top and once as the
        // bottom margin. For example, 1600 px from the ScreenUtils helper, a 300 px header and 40
        // px margins give 1600 - 300 - 40 - 40 = 1220 px. Inflating with parent and false is what
        // gives convertView the layout params read here.
        convertView.getLayoutParams().height = ScreenUtils.getsetNewRelationEmptyViewHeight(mContext) - height - marginTop - marginBottom;
        convertView.requestLayout();
        return convertView;
    }

    private void setAvatar(RoundedImageView ivUserAvatar, UserBriefing fans) {
        GlideUtils.setPortraitBmp(fans.avatar, ivUserAvatar);
    }

    /**
     * Falls back to a fixed placeholder string when the user has no description, so a reused row
     * never keeps the previous bio.
     */
    private void setDescription(TextView tvUserDescription, UserBriefing fans) {
        if (!StringUtils.isEmpty(fans.description)) {
            tvUserDescription.setText(fans.description);
        } else {
            tvUserDescription.setText("暂无简介");
        }
    }

    /**
     * Clears the name when it is missing instead of leaving the previous row's text.
     */
    private void setUsername(TextView tvUserName, UserBriefing fans) {
        if (fans != null && !StringUtils.isEmpty(fans.userName)) {
            tvUserName.setText(fans.userName);
        } else {
            tvUserName.setText("");
        }
    }

    /**
     * Only users with an id get a working follow button. Otherwise the listener is removed and the
     * button hidden, so a reused row cannot act on the previous user.
     */
    private void setIsBilateral(SuperUserHolder superUserHolder, UserBriefing fans) {
        if (fans != null && !StringUtils.isEmpty(fans.userId)) {
            setListenerForFansList(mContext, superUserHolder.loadingView, superUserHolder.tvUserRelation, fans);
        } else {
            superUserHolder.tvUserRelation.setOnClickListener(null);
            superUserHolder.tvUserRelation.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the default recommendation-reason resource when the user carries no reason.
     */
    private void setWhy(TextView tvWhy, UserBriefing fan) {
        if (StringUtils.isEmpty(fan.reason)) {
            tvWhy.setText(R.string.default_recommend_reason_sns);
        } else {
            tvWhy.setText(fan.reason);
        }
    }

    /**
     * 根据关系设置关注按钮的文字和状态
     *
     * @param relation
     */
    public void setTextForFansList(TextView tv, int relation) {
        // There are three outcomes. Follow or friends shows a disabled grey label, with the mutual
        // text for friends. Clean or follower shows an enabled follow button. Any other relation
        // hides the button.
        if (relation == UserRelation.follow ||
                relation == UserRelation.friends) {
            tv.setText(relation == UserRelation.friends ? R.string.cared_each_other_sns : R.string.cared_sns);
            tv.setTextColor(ThemeUtility.getColor(tv.getContext(), R.attr.gray_3_double));
            tv.setVisibility(View.VISIBLE);
            tv.setClickable(false);
            tv.setEnabled(false);
        } else if (relation == UserRelation.clean ||
                relation == UserRelation.follower) {
            tv.setText(R.string.follow_user_sns);
            ColorModel.setYlw2DoubleClickable(tv);
            tv.setVisibility(View.VISIBLE);
            tv.setClickable(true);
            tv.setEnabled(true);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the button for the user's current relation, then wires one callback that serves both
     * follow and unfollow requests; each tap picks the request from user.bilateral at the moment
     * of the tap.
     */
    public void setListenerForFansList(final Context context,
                                       final LoadingForLightBgSns loadingView,
                                       final TextView tv, final UserBriefing user) {
        setTextForFansList(tv, user.bilateral);
        // The callback's relation snapshot is taken when this method runs at bind time, not when
        // tapped, so isICaredThisUser and the derived new relation come from the bind-time value.
        final RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {

            //不保证活的最新的 单纯用来判断 true为取消关注 false为关注 这里没有最新的 所以使用快照
            final int relation = user.bilateral;
            final boolean isICaredThisUser = UserRelation.isICare(relation);

            @Override
            public void onResponse(ApiStatus result, String originData) {
                try {

                    if (result != null && result.isStatusOk()) {
                        // The second argument is 101 when the snapshot counted as followed and 100
                        // otherwise; the result is stored into the shared UserBriefing below.
                        int newRelation = UserRelation.getRelation(relation, isICaredThisUser ? 101 : 100);

                        user.bilateral = newRelation;    //这里要直接修改每一个user 要reload到listview 双向绑定
                        setTextForFansList(tv, newRelation);

                        // On success, unfollow shows a toast, while follow posts a
                        // UserRelationEvent with code 1 carrying the updated user to EventHelper2
                        // subscribers.
                        if (isICaredThisUser) {
                            ToastModel.showUpdateSuccess(context, R.string.uncare_sucess);
                        } else {
                            EventHelper2.getDefault().post(new UserRelationEvent(1, user.userId, user));
                        }

                    } else {
                        // The failure message depends on the direction. Unfollow gets a generic
                        // failure toast. Follow gets a network error when no result came back, or
                        // Constant.showRelationError with the server status.
                        if (isICaredThisUser) {
                            ToastModel.showUpdateFail(context, R.string.uncare_unsucess);
                        } else {
                            if (result == null) {
                                ToastModel.showNetworkError(context);
                            } else {
                                Constant.showRelationError(mContext, result.status);
                            }
                        }

                    }

                } catch (Exception e) {
                } finally {
                    // Runs after success, after failure, and after any exception swallowed by the
                    // empty catch. It dismisses the loading view and shows the button again,
                    // undoing what the follow branch of the click did.
                    loadingView.dismissLoadingView();
                    ViewUtils.show(tv);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(context);
                loadingView.dismissLoadingView();
                ViewUtils.show(tv);
            }

        };
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //这里只取快照 同第一个 callbackForUi
                int relation = user.bilateral;
                boolean isICare = UserRelation.isICare(relation);
                if (isICare) {
                    ModelFactory.getUserRelation().unCareOther(Global.getUserId(), user.userId, Global.getToken(), callbackForUi, ApiRelation.build().setOriginRelation(user.bilateral).setOtherUserId(user.userId));
                } else {
                    loadingView.showLoadingViewDelay();
                    ViewUtils.dismiss(tv);
                    ModelFactory.getUserRelation().careOther(Global.getUserId(), user.userId, Global.getToken(),
                            SnsBiPages.AddFollow.getName(), user.recoid, callbackForUi, ApiRelation.build().setOriginRelation(user.bilateral).setOtherUserId(user.userId));
                }
            }
        });
    }

    /**
     * Implemented by the host to reload the list when the offline retry button is tapped.
     */
    public interface IAdapter {
        void refreshListView();
    }

    /**
     * Holds a user row inflated from layout_set_up_relation_item. The avatar, name, description
     * and reason views come from the embedded UserRecommendView; the relation button and loading
     * view are looked up in the row layout.
     */
    public static class SuperUserHolder extends ViewHolders.Basic {

        private Context mContext;
        public RoundedImageView ivUserAvatar;
        public TextView tvUserName;
        public TextView tvUserDescription;
        public TextView tvUserRelation;
        public LoadingForLightBgSns loadingView;
        public TextView tvWhy;

        public SuperUserHolder(Context context) {
            super();
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_set_up_relation_item, null);
            findHolderViews();
        }

        /**
         * Tagging layout with this holder is what lets getItemView recognise and reuse the row.
         */
        public SuperUserHolder findHolderViews() {
            UserRecommendView userRecommendView = layout.findViewById(R.id.user_info_view);
            ivUserAvatar = userRecommendView.userAvatar;
            tvUserName = userRecommendView.userName;
            tvUserDescription = userRecommendView.userDescription;
            tvWhy = userRecommendView.tvWhy;
            tvUserRelation = (TextView) layout.findViewById(R.id.tv_user_relation);
            loadingView = (LoadingForLightBgSns) findView(R.id.loading_view);
            layout.setTag(this);
            return this;
        }
    }

    /**
     * Holds a category row. Each of the five avatar slots pairs an image with the RelativeLayout
     * whose visibility setCategoryAvatarList toggles. As an inner class, each instance keeps a
     * reference to its adapter.
     */
    public class CategoryHolder extends ViewHolders.Basic {

        private Context mContext;
        public RoundedImageView ivUserAvatarOne;
        public RoundedImageView ivUserAvatarTow;
        public RoundedImageView ivUserAvatarThree;
        public RoundedImageView ivUserAvatarFour;
        public RoundedImageView ivUserAvatarFive;
        public RelativeLayout userAvatarRlOne;
        public RelativeLayout userAvatarRlTow;
        public RelativeLayout userAvatarRlThree;
        public RelativeLayout userAvatarRlFour;
        public RelativeLayout userAvatarRlFive;
        public RoundedImageView icon;
        public TextView title;
        public TextView content;
        public TextView goForword;

        public CategoryHolder(Context context) {
            super();
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_set_up_relation_item_list, null);
            findHolderViews();
        }

        /**
         * As in SuperUserHolder, setTag(this) is what allows getItemView to reuse the row.
         */
        public CategoryHolder findHolderViews() {
            ivUserAvatarOne = layout.findViewById(R.id.user_avatar_one);
            ivUserAvatarTow = layout.findViewById(R.id.user_avatar_tow);
            ivUserAvatarThree = layout.findViewById(R.id.user_avatar_three);
            ivUserAvatarFour = layout.findViewById(R.id.user_avatar_four);
            ivUserAvatarFive = layout.findViewById(R.id.user_avatar_five);
            userAvatarRlOne = layout.findViewById(R.id.user_avatar_one_rl);
            userAvatarRlTow = layout.findViewById(R.id.user_avatar_tow_rl);
            userAvatarRlThree = layout.findViewById(R.id.user_avatar_three_rl);
            userAvatarRlFour = layout.findViewById(R.id.user_avatar_four_rl);
            userAvatarRlFive = layout.findViewById(R.id.user_avatar_five_rl);
            icon = layout.findViewById(R.id.type_icon);
            title = layout.findViewById(R.id.type_title_tv);
            content = layout.findViewById(R.id.type_content_tv);
            goForword = layout.findViewById(R.id.go_forward_tv);
            layout.setTag(this);
            return this;
        }

    }
}
