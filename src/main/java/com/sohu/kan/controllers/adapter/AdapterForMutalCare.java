/*
 * Binds mutual-care users into the fans list item layout, hides its rl_care_other block, and shows
 * a follow button whose state comes from each user's bilateral relation. Tapping a row opens the
 * profile under mPage. Tapping the follow button hides it, shows a loading view and sends
 * careOther through careUser. A successful follow rewrites bilateral and calls
 * notifyDataSetChanged, which dedupes the list by userId and rebinds the rows so the button is
 * redrawn. Every callback path dismisses the loading view and shows the button again.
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
import com.sohu.kan.bussinessmodels.common.beans.modle.user.MutalCare;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AdapterForMutalCare extends AdapterItemOnlyGeneric<MutalCare> {

    /**
     * Used both as the page for profile navigation and, by name, as the source argument of
     * careOther.
     */
    public SnsBiPages mPage;


    public AdapterForMutalCare(final Context mContext, String profileUserId, SnsBiPages page) {
        super(mContext, 0);
        this.mPage = page;
    }

    public View getView(int position, View v, ViewGroup parent) {
        LayoutMutalCareItemViewHolder holder = null;
        // Reuses the holder only when the recycled view carries one; otherwise findHolderViews
        // inflates a row and tags it.
        if (v != null && v.getTag() != null) {
            holder = (LayoutMutalCareItemViewHolder) v.getTag();
        } else {
            holder = new LayoutMutalCareItemViewHolder(mContext).findHolderViews();
        }

        final MutalCare fan = (MutalCare) getItem(position);
        setAvatar(holder.ivUserAvatar, fan);
        setUsername(holder.tvUserName, fan);
        setDescription(holder.tvUserDescription, fan);
        setIsBilateral(holder, fan);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName, fan.avatar, mPage);
            }
        });

        return holder.layout;
    }

    /**
     * Drops later entries whose userId was already seen and edits the passed list itself, so ids
     * a, b, a become a, b. The list l must not be null.
     */
    @Override
    public void setDataList(ArrayList<MutalCare> l) {
        HashSet<String> idSet = new HashSet<String>();
        for (Iterator<MutalCare> iterator = l.iterator(); iterator.hasNext();) {
            MutalCare temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
                continue;
            }
            idSet.add(temp.userId);
        }
        super.setDataList(l);
    }

    /**
     * The same in-place dedupe runs on every refresh, including the one careUser triggers after a
     * successful follow.
     */
    @Override
    public void notifyDataSetChanged() {
        HashSet<String> idSet = new HashSet<String>();
        for (Iterator<MutalCare> iterator = getDataList().iterator(); iterator.hasNext();) {
            MutalCare temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
                continue;
            }
            idSet.add(temp.userId);
        }
        super.notifyDataSetChanged();
    }

    private void setAvatar(RoundedImageView view, MutalCare fans) {
        GlideUtils.setPortraitBmp(fans.avatar, view);
    }

    private void setDescription(TextView textView, MutalCare fans) {
        if (!StringUtils.isEmpty(fans.description)) {
            textView.setText(fans.description);
        } else {
            textView.setText("暂无简介");
        }
    }

    private void setUsername(TextView textView, MutalCare fans) {
        if (fans != null && !StringUtils.isEmpty(fans.userName)) {
            textView.setText(fans.userName);
        } else {
            textView.setText(R.string.sohu_news_app_user_sns);
        }
    }

    /**
     * On success, the relation is recomputed with UserRelation.getRelation(bilateral, 100) and the
     * adapter refreshes. A null response shows a network error, and a non-OK status shows the
     * server's relation error. Both callbacks end by dismissing the loading view and showing tv
     * again, undoing what CareOnClickListener.onClick hid.
     */
    private void careUser(final Context context, final MutalCare iCare, final LoadingForLightBgSns loadingView, final View tv) {
        ModelFactory.getUserRelation().careOther(Global.getUserId(), iCare.userId,
                Global.getToken(), mPage.getName(), null, new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus data, String statusLine) {
                if (data != null && data.isStatusOk()) {
                    iCare.bilateral = UserRelation.getRelation(iCare.bilateral, 100);
                    AdapterForMutalCare.this.notifyDataSetChanged();
                } else if (data == null) {
                    ToastModel.showNetworkError(mContext);
                } else {
                    Constant.showRelationError(mContext, data.status);
                }
                loadingView.dismissLoadingView();
                ViewUtils.show(tv);
            }

                    @Override
                    public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(mContext);
                loadingView.dismissLoadingView();
                ViewUtils.show(tv);

            }
                }, ApiRelation.build().setOriginRelation(iCare.bilateral).setOtherUserId(iCare.userId));
    }


    /**
     * A new CareOnClickListener is made on each bind but attached only for clean and follower.
     * userId must be non-null because equals is called on it.
     */
    private void setIsBilateral(LayoutMutalCareItemViewHolder holder, final MutalCare iCare) {

        TextView textView = holder.tvUserRelation;
        CareOnClickListener careLis = new CareOnClickListener(mContext, iCare, holder.loadingView);

        // The signed-in user's own row gets a fixed label, a transparent color and a disabled,
        // unclickable button.
        if (!iCare.userId.equals(Global.getUserId())) {
            if (iCare.bilateral == UserRelation.clean || iCare.bilateral == UserRelation.follower) {
                textView.setText("关注");
                ColorModel.setYlw2DoubleClickable(holder.tvUserRelation);
                textView.setOnClickListener(careLis);
            } else if (iCare.bilateral == UserRelation.follow) {
                textView.setText(R.string.cared_sns);
                textView.setTextColor(ThemeUtility.getColor(textView.getContext(), R.attr.gray_3_double));
                // setClickable(false) matters on recycled rows, where a listener from an earlier
                // clean or follower bind may still be attached.
                textView.setClickable(false);
            }
            else if (iCare.bilateral == UserRelation.friends) {
                textView.setText(R.string.cared_each_other_sns);
                textView.setTextColor(ThemeUtility.getColor(textView.getContext(), R.attr.gray_3_double));
                textView.setClickable(false);
            }
            // Visibility and enabled are set for every other user, so a row recycled from the
            // user's own row becomes active again.
            textView.setVisibility(View.VISIBLE);
            textView.setEnabled(true);
        } else {
            textView.setText("用户我");
            ColorModel.setColorTransplant(textView);
            textView.setClickable(false);
            textView.setEnabled(false);
        }
    }


    public class LayoutMutalCareItemViewHolder extends ViewHolders.Basic {
        public RoundedImageView ivUserAvatar;
        public TextView tvUserDescription;
        public TextView tvUserName;
        public TextView tvUserRelation;
        public LoadingForLightBgSns loadingView;
        public View rl_care_other;
        private Context mContext;

        public LayoutMutalCareItemViewHolder(Context context) {
            super();
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_fans_list_item, null);
        }

        /**
         * 查找控件
         */
        public LayoutMutalCareItemViewHolder findHolderViews() {
            ivUserAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_avatar);
            tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
            tvUserDescription = (TextView) layout.findViewById(R.id.tv_user_description);
            tvUserRelation = (TextView) layout.findViewById(R.id.tv_user_relation);
            loadingView = (LoadingForLightBgSns) layout.findViewById(R.id.loading_view);
            rl_care_other = layout.findViewById(R.id.rl_care_other);
            // Hidden on each newly inflated row; recycled rows keep it hidden because nothing here
            // shows it again.
            rl_care_other.setVisibility(View.GONE);
            layout.setTag(this);
            return this;
        }
    }


    /**
     * Holds one row's user and loading view, so a click starts careUser for exactly that user.
     */
    public class CareOnClickListener implements View.OnClickListener {

        private LoadingForLightBgSns loadingView;

        private MutalCare iCare;

        private Context context;

        public CareOnClickListener(Context context,
                                   MutalCare iCare, LoadingForLightBgSns view) {
            this.context = context;
            this.iCare = iCare;
            this.loadingView = view;
        }

        @Override
        public void onClick(final View v) {
            // Hiding the button first blocks repeat taps while the request runs; careUser's
            // callbacks show it again.
            ViewUtils.dismiss(v);
            loadingView.showLoadingViewDelay();
            careUser(context, iCare, loadingView, v);
            if (iCare != null) {
            }
        }

    }

}
