/*
 * Shows a list of Fan items in rows of layout_fans_list_item, where the user can open a fan's
 * profile or follow and unfollow. Before handing off to the superclass, setDataList and
 * notifyDataSetChanged drop later entries that repeat a userId. Whether profileUserId belongs to
 * the logged-in user decides which BI page and which agent events a row click or a successful
 * follow reports. setListenerForFansList takes the relation button away through ViewUtils while a
 * request is pending, writes the new relation back into the item on success, and brings the button
 * back in every callback.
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
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.Fan;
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
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AdapterForFans extends AdapterItemOnlyGeneric<Fan> {

    /**
     * profileUserId is the owner of the list being shown; it is compared with the logged-in user
     * on each click, not here.
     */
    public AdapterForFans(Context context, String userId, SnsBiPages p) {
        super(context, 0);
        profileUserId = userId;
        mPage = p;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Reuses the holder from the view's tag when present; every call rebinds all content and
     * listeners for the item at this position.
     */
    public View getItemView(int position, View view, ViewGroup parent) {
        LayoutFansListItemViewHolder holder;
        if (view != null && view.getTag() != null) {
            holder = (LayoutFansListItemViewHolder) view.getTag();
        } else {
            holder = new LayoutFansListItemViewHolder(mContext).findHolderViews();
        }
        final Fan fan = (Fan) getItem(position);
        setAvatar(holder.ivUserAvatar, fan);
        setDescription(holder.tvUserDescription, fan);
        setUsername(holder.tvUserName, fan);
        setIsBilateral(holder, fan);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进Profile
                if (Global.isLoggedUser(profileUserId)) {
                   CareActionBIUtil.setmActionPage(SnsBiPages.HomeLineFans.getName());
                    ToProfileBIUtil.setOpenWay(SnsBiPages.HomeLineFans.getName());
                    SnsBiProfileAgent.hm_item_click(mContext, Global.getPid(), fan.userId);
                    ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName, fan.avatar, SnsBiPages.HomeLineFans, 0, 0, -2000, "", "", 3);
                } else {
                   CareActionBIUtil.setmActionPage(SnsBiPages.ProfileFans.getName());
                    ToProfileBIUtil.setOpenWay(SnsBiPages.ProfileFans.getName());
                    SnsBiProfileAgent.pfa_item_click(mContext, Global.getPid(), fan.userId);
                    ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName, fan.avatar, mPage, 0, 0, -2000, "", "", 3);
                }
            }
        });
        return holder.layout;
    }

    @Override
    public void setDataList(ArrayList<Fan> l) {
        // Removes repeats from the passed list in place, with the first occurrence winning, so [x,
        // y, y] becomes [x, y]. That same list then goes to the superclass.
        HashSet<String> idSet = new HashSet<>();
        for (Iterator<Fan> iterator = l.iterator(); iterator.hasNext(); ) {
            Fan temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
            } else {
                idSet.add(temp.userId);
            }
        }
        super.setDataList(l);
    }

    @Override
    public void notifyDataSetChanged() {
        // Applies the same filter to getDataList() before every notify, whatever has been placed
        // in the list since.
        HashSet<String> idSet = new HashSet<>();
        for (Iterator<Fan> iterator = getDataList().iterator(); iterator.hasNext(); ) {
            Fan temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
            } else {
                idSet.add(temp.userId);
            }
        }
        super.notifyDataSetChanged();
    }

    private void setAvatar(RoundedImageView imageView, final Fan item) {
        GlideUtils.setPortraitBmp( item.avatar,imageView);
    }

    /**
     * Any empty description is replaced by a fixed placeholder, so reused rows never keep stale
     * text.
     */
    private void setDescription(TextView textView, Fan fans) {
        if (!StringUtils.isEmpty(fans.description)) {
            textView.setText(fans.description);
        } else {
            textView.setText("暂无简介");
        }
    }

    /**
     * A null fan or an empty name both give an empty label.
     */
    private void setUsername(TextView textView, Fan fans) {
        if (fans == null || StringUtils.isEmpty(fans.userName)) {
            textView.setText("");
            return;
        }
        textView.setText(fans.userName);
    }

    private void setIsBilateral(LayoutFansListItemViewHolder holder, final UserBriefing user) {
        // A follow request needs the other user's id, so rows without one hide the relation button
        // and drop its listener.
        if (user == null || StringUtils.isEmpty(user.userId)) {
            holder.tvUserRelation.setOnClickListener(null);
            holder.tvUserRelation.setVisibility(View.GONE);
            return;
        }
        setListenerForFansList(mContext, holder.loadingView, holder.tvUserRelation, user);
    }

    /**
     * Construction inflates the row; findHolderViews must follow to look up the children and set
     * the tag that getItemView checks.
     */
    public class LayoutFansListItemViewHolder extends ViewHolders.Basic {
        public RoundedImageView ivUserAvatar;
        public TextView tvUserName;
        public TextView tvUserDescription;
        public NormalButton tvUserRelation;
        public LoadingForLightBgSns loadingView;

        private Context mContext;

        public LayoutFansListItemViewHolder(Context mContext) {
            this.mContext = mContext;
            layout = LayoutInflater.from(this.mContext).inflate(R.layout.layout_fans_list_item, null);
        }

        public LayoutFansListItemViewHolder findHolderViews() {
            this.ivUserAvatar = ((RoundedImageView) layout.findViewById(R.id.iv_user_avatar));
            this.tvUserName = ((TextView) layout.findViewById(R.id.tv_user_name));
            this.tvUserDescription = ((TextView) layout.findViewById(R.id.tv_user_description));
            this.tvUserRelation = ((NormalButton) layout.findViewById(R.id.tv_user_relation));
            this.loadingView = ((LoadingForLightBgSns) layout.findViewById(R.id.loading_view));
            layout.setTag(this);
            return this;
        }
    }

    private SnsBiPages mPage;

    private String profileUserId;

    /**
     * Paints the button from user.bilateral. On click it captures the current relation, shows the
     * loading view, and dismisses the button through ViewUtils until a callback restores both.
     */
    public void setListenerForFansList(final Context context, final LoadingForLightBgSns loadingView, final NormalButton button, final UserBriefing user) {
        setRelationText(button, user.bilateral);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int relation = user.bilateral;
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(button);
                RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {

                    final boolean isICare = UserRelation.isICare(relation);

                    @Override
                    public void onResponse(ApiStatus response, String stateCode) {
                        if (response != null && response.isStatusOk()) {
                            // Passes the same 101 or 100 argument as on the other relation path
                            // and stores the result in the item. The BI event then depends on
                            // whether the list belongs to the logged-in user.
                            int newRelation = UserRelation.getRelation(relation, isICare ? 101 : 100);
                            user.bilateral = newRelation;
                            setRelationText(button, newRelation);
                            if (Global.isLoggedUser(profileUserId)){
                                SnsBiProfileAgent.hm_care_button_click(mContext, Global.getPid(), user.userId);
                            } else {
                                SnsBiProfileAgent.pfa_care_button_click(mContext, Global.getPid(), user.userId);
                            }
                        } else if (response != null) {
                            Constant.showRelationError(mContext, response.status);
                        }
                        loadingView.dismissLoadingView();
                        ViewUtils.show(button);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(context);
                        loadingView.dismissLoadingView();
                        ViewUtils.show(button);
                    }
                };
                // Care requests carry this adapter's page name, an empty category and a null
                // recoid. Both requests send the original relation and the other user's id in
                // ApiRelation.
                if (UserRelation.isICare(relation)) {
                    ModelFactory.getUserRelation().unCareOther(Global.getUserId(), user.userId, Global.getToken(), callbackForUi, ApiRelation.build().setOriginRelation(user.bilateral).setOtherUserId(user.userId));
                } else {
                    ModelFactory.getUserRelation().careOther(Global.getUserId(), user.userId, Global.getToken(), mPage.getName(), "", null, callbackForUi, ApiRelation.build().setOriginRelation(user.bilateral).setOtherUserId(user.userId));
                }
            }
        });
    }

    /**
     * follow or friends shows a disabled "cared" label, clean or follower shows an enabled follow
     * label, and any other value hides the button and disables it without touching its color.
     */
    public void setRelationText(NormalButton button, int r) {
        if (r == UserRelation.follow || r == UserRelation.friends) {
            button.setText(r == UserRelation.friends ? R.string.cared_each_other_sns : R.string.cared_sns);
            button.setEnabled(false);
            button.setVisibility(View.VISIBLE);
        } else if (r == UserRelation.clean || r == UserRelation.follower) {
            button.setText(R.string.follow_user_sns);
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        } else {
            button.setVisibility(View.GONE);
            button.setEnabled(false);
        }
    }


}
