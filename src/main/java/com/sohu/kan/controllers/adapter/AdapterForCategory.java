/*
 * Binds a list of PushUserDetail items to rows of the layout_fans_list_item view, letting the user
 * open a row's profile or follow and unfollow from it. setDataList and notifyDataSetChanged both
 * drop later entries whose userId has already appeared before handing off to the superclass.
 * getItemView reuses the holder stored in the row's tag, fills in the avatar, description, name
 * and relation button, then installs a click listener. That listener records BI open-way and
 * action-page values, keyed by caregoryId, before opening the profile. setListenerForFansList
 * sends a care or uncare request and, on success, writes the new relation back into the item and
 * repaints the button.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.PushUserDetail;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AdapterForCategory extends AdapterItemOnlyGeneric<PushUserDetail> {

    /**
     * The category id decides how clicks are tagged for BI and is also sent with follow requests;
     * an empty id selects the untagged variant.
     */
    public AdapterForCategory(Context context, String name, SnsBiPages mPage, String id) {
        super(context, 0);
        this.name = name;
        this.mPage = mPage;
        caregoryId = id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * The holder is reused only when the recycled view carries a tag, which findHolderViews sets
     * on every layout it fills; otherwise a new one is inflated. Listeners are reattached on every
     * call, and setOnClickListener replaces the old one, so a recycled row never acts on the item
     * it showed before.
     */
    public View getItemView(int position, View view, ViewGroup parent) {
        LayoutFansListItemViewHolder holder;
        if (view != null && view.getTag() != null) {
            holder = (LayoutFansListItemViewHolder) view.getTag();
        } else {
            holder = new LayoutFansListItemViewHolder(mContext).findHolderViews();
        }
        final PushUserDetail fan = (PushUserDetail) getItem(position);
        setAvatar(holder.ivUserAvatar, fan);
        setDescription(holder.tvUserDescription, fan);
        setUsername(holder.tvUserName, fan);
        setIsBilateral(holder, fan);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty category id the open way is just the page string; otherwise "_"
                // plus the id is appended, so id "12" adds "_12". Both BI values are set before
                // toProfileActivity runs.
                if (TextUtils.isEmpty(caregoryId)) {
                    ToProfileBIUtil.setOpenWay(SnsBiPages.RecommendListAtTimeline.toString());
                    CareActionBIUtil
                            .setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), "");
                } else {
                    CareActionBIUtil
                            .setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), caregoryId, "");
                    ToProfileBIUtil
                            .setOpenWay(SnsBiPages.RecommendListAtTimeline.toString() + "_" + caregoryId);
                }
                ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName, fan.avatar, mPage);

            }
        });
        return holder.layout;
    }

    @Override
    public void setDataList(ArrayList<PushUserDetail> l) {
        // Keeps the first entry for each userId and removes later ones from the caller's own list
        // through the iterator, so ids [a, b, a, c] become [a, b, c]. HashSet accepts null, so
        // several items with a null userId also collapse to one.
        HashSet<String> idSet = new HashSet<>();
        for (Iterator<PushUserDetail> iterator = l.iterator(); iterator.hasNext(); ) {
            PushUserDetail temp = iterator.next();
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
        // Repeats the same filter on whatever getDataList() holds at this moment, so the list is
        // checked again before the superclass notifies observers.
        HashSet<String> idSet = new HashSet<>();
        for (Iterator<PushUserDetail> iterator = getDataList().iterator(); iterator.hasNext(); ) {
            PushUserDetail temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
            } else {
                idSet.add(temp.userId);
            }
        }
        super.notifyDataSetChanged();
    }

    private void setAvatar(RoundedImageView imageView, final PushUserDetail item) {
        GlideUtils.setPortraitBmp(item.avatar, imageView);
    }

    /**
     * Any description that StringUtils.isEmpty treats as empty is replaced by a fixed placeholder
     * text, so a reused row never keeps an earlier user's description.
     */
    private void setDescription(TextView textView, PushUserDetail fans) {
        if (!StringUtils.isEmpty(fans.description)) {
            textView.setText(fans.description);
        } else {
            textView.setText("暂无简介");
        }
    }

    /**
     * The text is cleared rather than left alone, so a recycled row doesn't show the previous
     * user's name.
     */
    private void setUsername(TextView textView, PushUserDetail fans) {
        if (fans == null || StringUtils.isEmpty(fans.userName)) {
            textView.setText("");
            return;
        }
        textView.setText(fans.userName);
    }

    /**
     * Relation requests address user.userId, so a row without one hides the button and clears its
     * listener; otherwise the relation logic binds it.
     */
    private void setIsBilateral(LayoutFansListItemViewHolder holder, final PushUserDetail user) {
        if (user == null || StringUtils.isEmpty(user.userId)) {
            holder.tvUserRelation.setVisibility(View.GONE);
            holder.tvUserRelation.setOnClickListener(null);
            return;
        }
        setListenerForFansList(mContext, holder.loadingView, holder.tvUserRelation, user);
    }

    /**
     * Construction inflates the row without a parent. findHolderViews must run afterwards to look
     * up the children and store the holder as the layout's tag, which getItemView relies on for
     * reuse.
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

    private String name;

    private SnsBiPages mPage;

    private String caregoryId;

    /**
     * Paints the button from the current relation. On click it reads user.bilateral again, so
     * after a successful toggle the next click goes the other way. The loading view is shown
     * before the request and dismissed in both callbacks.
     */
    public void setListenerForFansList(final Context context, final LoadingForLightBgSns loadingView, final NormalButton tv, final PushUserDetail user) {
        setRelationText(tv, user.bilateral);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int relation = user.bilateral;
                loadingView.showLoadingViewDelay();
                RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {

                    // Set when the callback object is created, from the relation read at this
                    // click, so the success and failure handling matches the request chosen below.
                    final boolean isICare = UserRelation.isICare(relation);

                    @Override
                    public void onResponse(ApiStatus response, String stateCode) {
                        if (response != null && response.isStatusOk()) {
                            // Passes 101 to getRelation after an uncare and 100 after a care. The
                            // result is stored in the item so that rebinding the row keeps showing
                            // it, and a UserRelationEvent with the user id is posted: 3 after an
                            // uncare, 1 after a care.
                            int newRelation = UserRelation.getRelation(relation, isICare ? 101 : 100);
                            user.bilateral = newRelation;
                            setRelationText(tv, newRelation);
                            if (isICare) {
                                EventHelper2.getDefault().post(new UserRelationEvent(3, user.userId));
                            } else {
                                EventHelper2.getDefault().post(new UserRelationEvent(1, user.userId));
                            }
                        } else {
                            // The failure message depends on direction. An uncare failure always
                            // shows the uncare message; for a care, a null response shows a
                            // network error, and otherwise the server status is passed to
                            // showRelationError.
                            if (isICare) {
                                ToastModel.showUpdateFail(context, R.string.uncare_unsucess);
                            } else if (response == null) {
                                ToastModel.showNetworkError(context);
                            } else {
                                Constant.showRelationError(mContext, response.status);
                            }
                        }
                        loadingView.dismissLoadingView();
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(context);
                        loadingView.dismissLoadingView();
                    }
                };
                // Uses the same test as isICare. An existing follow sends uncare; anything else
                // sends care with the recommend-list page, the category id and the item's recoid.
                // Both requests carry the original relation in ApiRelation.
                if (UserRelation.isICare(relation)) {
                    ModelFactory.getUserRelation().unCareOther(Global.getUserId(), user.userId, Global.getToken(), callbackForUi, ApiRelation.build().setOtherUserId(user.userId).setOriginRelation(user.bilateral));
                } else {
                    ModelFactory
                            .getUserRelation()
                            .careOther(Global.getUserId(), user.userId, Global.getToken(), SnsBiPages.RecommendListAtTimeline.toString(), caregoryId, user.recoid, callbackForUi, ApiRelation.build().setOtherUserId(user.userId).setOriginRelation(user.bilateral));
                }
            }
        });
    }

    /**
     * follow or friends shows a disabled "cared" label, with the mutual variant for friends. clean
     * or follower shows an enabled follow label. Any other value hides and disables the button and
     * also calls setColorTransplant on it.
     */
    public void setRelationText(NormalButton tv, int r) {
        if (r == UserRelation.follow || r == UserRelation.friends) {
            tv.setText(r == UserRelation.friends ? R.string.cared_each_other_sns : R.string.cared_sns);
            tv.setVisibility(View.VISIBLE);
            tv.setEnabled(false);
        } else if (r == UserRelation.clean || r == UserRelation.follower) {
            tv.setText(R.string.follow_user_sns);
            tv.setVisibility(View.VISIBLE);
            tv.setEnabled(true);
        } else {
            tv.setVisibility(View.GONE);
            ColorModel.setColorTransplant(tv);
            tv.setEnabled(false);
        }
    }


}
