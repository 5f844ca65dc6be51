/*
 * Lists the users a profile follows, one row each with avatar, name, description and a follow
 * button. The list is pruned to one entry per user id whenever data is set or a refresh is
 * requested. Tapping a row opens that user's profile. Tapping the follow button hides it behind a
 * loading view while a follow request runs. On success the callback updates the entry's relation
 * value and refreshes, which re-binds the row with a disabled "followed" label. Every response
 * path restores the button.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ICare;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AdapterForFollowedList extends AdapterItemOnlyGeneric<ICare> {

    /**
     * Id of the profile whose followed list is shown. When it is the signed-in user's own id, the
     * follow area is hidden on every row.
     */
    private String mProfileUserId = null;

    /**
     * Forwarded both to profile navigation and, by name, to the follow request.
     */
    public SnsBiPages mPage;

    public AdapterForFollowedList(Context context, String profileUserId, SnsBiPages page) {
        super(context, 0);
        mPage = page;
        mProfileUserId = profileUserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutFansListItemViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // findHolderViews also tags the layout with the holder, which the reuse branch relies
            // on.
            holder = new LayoutFansListItemViewHolder(mContext).findHolderViews();
        } else {
            holder = (LayoutFansListItemViewHolder) convertView.getTag();
        }

        final ICare fan = (ICare) getItem(position);

        setAvatar(holder.ivUserAvatar, fan);
        setUsername(holder.tvUserName, fan);
        setDescription(holder.tvUserDescription, fan);
        // setIsBilateral sets the follow area's visibility per user first. The check below then
        // overrides it from the profile owner alone. So on another user's list, the row for the
        // signed-in user shows the area but with the button gone.
        setIsBilateral(holder, fan);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking pages are set only when browsing someone else's list.
                if (!Global.isLoggedUser(mProfileUserId)) {
                    CareActionBIUtil.setmActionPage(SnsBiPages.ProfileFollow.toString());
                    ToProfileBIUtil.setOpenWay(SnsBiPages.ProfileFollow.toString());
                }
                ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName,
                        fan.avatar, mPage, 0, 0, -2000, "", "", 4
                );
            }
        });
        if (Global.isLoggedUser(mProfileUserId)) {
            holder.rl_care_other.setVisibility(View.GONE);
        } else {
            holder.rl_care_other.setVisibility(View.VISIBLE);
        }
        return holder.layout;
    }

    @Override
    public void setDataList(ArrayList<ICare> dataList) {
        // Drop entries whose user id was already seen
        HashSet<String> idSet = new HashSet<>();
        for (Iterator<ICare> iterator = dataList.iterator(); iterator.hasNext(); ) {
            ICare temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
                continue;
            }
            idSet.add(temp.userId);
        }
        super.setDataList(dataList);
    }

    @Override
    public void notifyDataSetChanged() {
        // The same first-wins pruning runs on the adapter's current list before every refresh.
        // That includes the refresh fired after a successful follow.
        HashSet<String> idSet = new HashSet<>();
        for (Iterator<ICare> iterator = getDataList().iterator(); iterator.hasNext(); ) {
            ICare temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
                continue;
            }
            idSet.add(temp.userId);
        }
        super.notifyDataSetChanged();
    }

    private void setAvatar(RoundedImageView imageView, ICare fans) {
        GlideUtils.setPortraitBmp(fans.avatar, imageView);
    }

    private void setDescription(TextView textView, ICare fans) {
        if (!StringUtils.isEmpty(fans.description)) {
            textView.setText(fans.description);
        } else {
            textView.setText("暂无简介");
        }
    }

    private void setUsername(TextView textView, ICare fans) {
        if (fans != null && !StringUtils.isEmpty(fans.userName)) {
            textView.setText(fans.userName);
        } else {
            textView.setText(R.string.sohu_news_app_user_sns);
        }
    }

    /**
     * Sends a follow request from the signed-in user to fans.userId, passing the entry's current
     * relation as the origin. loadingView and tv are the spinner and button that the callback
     * restores.
     */
    private void careUser(Context context, final ICare fans, final LoadingForLightBgSns loadingView, final View tv) {
        ModelFactory.getUserRelation().careOther(
                Global.getUserId(), fans.userId, Global.getToken(), mPage.getName(), null,
                new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus obj, String tag) {
                        if (obj != null && obj.isStatusOk()) {
                            // The new relation is derived by UserRelation.getRelation from the old
                            // value and 100. The refresh then re-binds, so setIsBilateral shows
                            // the followed or mutual text and disables the button.
                            fans.bilateral = UserRelation.getRelation(fans.bilateral, 100);
                            notifyDataSetChanged();
                        } else if (obj == null) {
                            // A null body counts as a network error. A body with a failing status
                            // shows a relation error chosen by its status.
                            ToastModel.showNetworkError(mContext);
                        } else {
                            Constant.showRelationError(mContext, obj.status);
                        }
                        // Runs after all three branches, so the spinner always goes away and the
                        // button reappears even on failure.
                        loadingView.dismissLoadingView();
                        ViewUtils.show(tv);

                    }

                    @Override
                    public void onErrorResponse(Exception exp) {
                        ToastModel.showNetworkError(mContext);
                        loadingView.dismissLoadingView();
                        ViewUtils.show(tv);
                    }
                },
                ApiRelation.build().setOtherUserId(fans.userId).setOriginRelation(fans.bilateral));
    }


    /**
     * Picks the button state from the entry's relation. Only a user neither followed nor mutual
     * gets an enabled "关注" button with a click listener. The row for the signed-in user hides both
     * the area and the button.
     */
    private void setIsBilateral(LayoutFansListItemViewHolder holder, final ICare fans) {
        NormalButton textView = holder.tvUserRelation;
        CareOnClickListener careLis = new CareOnClickListener(mContext, fans, holder.loadingView);
        // fans.userId is dereferenced here, so entries need a non-null id.
        if (!fans.userId.equals(Global.getUserId())) {
            holder.rl_care_other.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            if (fans.bilateral == UserRelation.follow) {
                textView.setText(R.string.cared_sns);
                textView.setEnabled(false);
            } else if (fans.bilateral == UserRelation.friends) {
                textView.setText(R.string.cared_each_other_sns);
                textView.setEnabled(false);
            } else {
                textView.setText("关注");
                textView.setEnabled(true);
                textView.setOnClickListener(careLis);
            }
        } else {
            holder.rl_care_other.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            textView.setClickable(false);
            textView.setEnabled(false);
        }
    }

    public class LayoutFansListItemViewHolder extends ViewHolders.Basic {

        public RoundedImageView ivUserAvatar;
        public TextView tvUserName;
        public TextView tvUserDescription;
        public NormalButton tvUserRelation;
        public LoadingForLightBgSns loadingView;
        public View rl_care_other;
        private Context mContext;

        public LayoutFansListItemViewHolder(Context mContext) {
            this.mContext = mContext;
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_fans_list_item, null);
        }

        public LayoutFansListItemViewHolder findHolderViews() {
            ivUserAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_avatar);
            tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
            tvUserDescription = (TextView) layout.findViewById(R.id.tv_user_description);
            tvUserRelation = (NormalButton) layout.findViewById(R.id.tv_user_relation);
            loadingView = (LoadingForLightBgSns) layout.findViewById(R.id.loading_view);
            rl_care_other = layout.findViewById(R.id.rl_care_other);
            // The area starts hidden. setIsBilateral and getView decide its final state on each
            // bind.
            rl_care_other.setVisibility(View.GONE);
            layout.setTag(this);
            return this;
        }
    }

    /**
     * Captures the entry and its row's loading view at bind time, so the request goes out for the
     * user shown when the button was bound.
     */
    public class CareOnClickListener implements View.OnClickListener {

        private Context context;
        private ICare iCare;
        private LoadingForLightBgSns loadingView;

        public CareOnClickListener(Context context, ICare iCare, LoadingForLightBgSns view) {
            this.context = context;
            this.iCare = iCare;
            loadingView = view;
        }

        @Override
        public void onClick(View view) {
            // The tapped button is hidden first, so it cannot be tapped again until a response
            // branch shows it.
            ViewUtils.dismiss(view);
            loadingView.showLoadingViewDelay();
            careUser(context, iCare, loadingView, view);
            if (iCare != null) {
            }
        }
    }

}
