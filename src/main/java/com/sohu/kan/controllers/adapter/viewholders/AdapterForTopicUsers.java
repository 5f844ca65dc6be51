/*
 * Binds a list of topic users to rows built from the fans-list item layout. getView delegates to
 * getItemView, which reuses the holder stored in a recycled row's tag or builds a new one, then
 * fills the avatar, description, name and relation button from the item at that position. The
 * relation button's text and enabled state come from setRelationText, and its click sends the
 * user's current relation to RelationDataManager. Tapping a row opens that user's profile, tagged
 * with a page chosen by whether profileUserId is the logged-in user.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.adapter.AdapterItemOnlyGeneric;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

public class AdapterForTopicUsers extends AdapterItemOnlyGeneric<ApiBeans.ApiTopicUsers.TopicUserDetail> {
    /**
     * Profile whose topic users are listed. It is compared with the logged-in user on each row
     * click to pick the page sent to the profile screen.
     */
    private String profileUserId;
    /**
     * Page passed to the profile screen when profileUserId is not the logged-in user.
     */
    private SnsBiPages mPage;

    public AdapterForTopicUsers(Context context, String profileUserId, SnsBiPages page) {
        super(context, 0);
        this.profileUserId = profileUserId;
        mPage = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.getItemView(position, convertView, parent);
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        LayoutFansListItemViewHolder holder;
        // A recycled row is reused only when it carries a holder tag, which findHolderViews sets;
        // otherwise a new row is inflated.
        if ((convertView != null) && (convertView.getTag() != null)) {
            holder = (LayoutFansListItemViewHolder) convertView.getTag();
        } else {
            holder = new LayoutFansListItemViewHolder(mContext).findHolderViews();
        }
        final ApiBeans.ApiTopicUsers.TopicUserDetail userDetail = (ApiBeans.ApiTopicUsers.TopicUserDetail) getItem(position);
        setAvatar(holder.ivUserAvatar, userDetail);
        setDescription(holder.tvUserDescription, userDetail);
        setUsername(holder.tvUserName, userDetail);
        setIsBilateral(holder, userDetail);
        // The listener is replaced on every bind, so a reused row opens the profile of the user it
        // now shows and not an earlier one.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows under the logged-in user's own profile report HomeLineFans; other rows
                // report the page given to the constructor.
                if (Global.isLoggedUser(profileUserId)) {
                    ActivityModel.toProfileActivity(mContext, userDetail.userId, userDetail.userName, userDetail.avatar, SnsBiPages.HomeLineFans);
                } else
                    ActivityModel.toProfileActivity(mContext, userDetail.userId, userDetail.userName, userDetail.avatar, mPage);
            }
        });

        return holder.layout;
    }

    private void setAvatar(final RoundedImageView avatarImage, final ApiBeans.ApiTopicUsers.TopicUserDetail fans) {
        GlideUtils.setPortraitBmp(fans.avatar, avatarImage);
    }

    private void setDescription(final TextView description, final ApiBeans.ApiTopicUsers.TopicUserDetail fans) {
        // An empty description is replaced by a fixed placeholder text, so a reused row does not
        // keep an earlier description.
        if (!StringUtils.isEmpty(fans.userDesc))
            description.setText(fans.userDesc);
        else
            description.setText("暂无简介");

    }


    /**
     * With no name the text is cleared, so a reused row does not show an earlier name.
     */
    private void setUsername(final TextView name, final ApiBeans.ApiTopicUsers.TopicUserDetail fans) {
        if (fans != null && !StringUtils.isEmpty(fans.userName)) {
            name.setText(fans.userName);
        } else {
            name.setText("");
        }
    }

    private void setIsBilateral(final LayoutFansListItemViewHolder holder, final ApiBeans.ApiTopicUsers.TopicUserDetail user) {

        // The relation button is configured only for items with a non-empty userId; otherwise it
        // is emptied, disabled and loses its click listener.
        if (user != null && !StringUtils.isEmpty(user.userId)) {
            setListenerForUsersList(mContext, holder.loadingView, holder.tvUserRelation, user);
        } else {
            holder.tvUserRelation.setOnClickListener(null);
            holder.tvUserRelation.setText("");
            ColorModel.setColorTransplant(holder.tvUserRelation);
            holder.tvUserRelation.setClickable(false);
            holder.tvUserRelation.setEnabled(false);
        }

    }

    /**
     * Sets the label for the user's current relation and installs a click handler. The handler
     * reads user.bilateral at click time, so any change to that field before the tap is what gets
     * sent.
     */
    public void setListenerForUsersList(final Context context, final View loadingView, final TextView tvUserRelation, final ApiBeans.ApiTopicUsers.TopicUserDetail user) {
        setRelationText(tvUserRelation, user.bilateral);
        tvUserRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int relation = user.bilateral;
                // The request is tagged with the TOPIC page whatever mPage holds.
                RelationDataManager.getInstance().careOtherAsync(mContext, user.userId, relation, "relation", SnsBiPages.TOPIC.toString(), "", null);
            }
        });
    }

    /**
     * Maps a relation code to the button. Follow or friends show a gray, disabled "followed"
     * label, the mutual variant for friends. Clean or follower show an enabled follow button. Any
     * other code blanks and disables it. For example, relation == UserRelation.follower gives the
     * clickable follow text.
     */
    public void setRelationText(TextView tvUserRelation, int relation) {
        if (relation == UserRelation.follow || relation == UserRelation.friends) {
            tvUserRelation.setText(relation == UserRelation.friends ? R.string.cared_each_other_sns : R.string.cared_sns);

            tvUserRelation.setTextColor(ThemeUtility.getColor(tvUserRelation.getContext(), R.attr.gray_3_double));
            tvUserRelation.setVisibility(View.VISIBLE);
            tvUserRelation.setClickable(false);
            tvUserRelation.setEnabled(false);

        } else if (relation == UserRelation.clean || relation == UserRelation.follower) {
            tvUserRelation.setText(R.string.follow_user_sns);
            ColorModel.setYlw2DoubleClickable(tvUserRelation);

            tvUserRelation.setVisibility(View.VISIBLE);
            tvUserRelation.setClickable(true);
            tvUserRelation.setEnabled(true);
        } else {
            tvUserRelation.setText("");
            ColorModel.setColorTransplant(tvUserRelation);
            tvUserRelation.setClickable(false);
            tvUserRelation.setEnabled(false);
        }
    }

    /**
     * Row holder for the fans-list item layout. The constructor only inflates, so findHolderViews
     * must be called before the view fields are used.
     */
    public class LayoutFansListItemViewHolder extends ViewHolders.Basic {

        private Context mContext;

        public RoundedImageView ivUserAvatar;

        public TextView tvUserName;

        public TextView tvUserDescription;

        public TextView tvUserRelation;

        public View loadingView;


        public LayoutFansListItemViewHolder(Context context) {
            this.mContext = context;
            // Inflated with no parent, so the row's layout params are assigned when the list adds
            // it.
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_fans_list_item, null);
        }

        public LayoutFansListItemViewHolder findHolderViews() {
            this.ivUserAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_avatar);
            this.tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
            this.tvUserDescription = (TextView) layout.findViewById(R.id.tv_user_description);
            this.tvUserRelation = (TextView) layout.findViewById(R.id.tv_user_relation);
            this.loadingView = layout.findViewById(R.id.loading_view);
            // The tag lets getItemView recover this holder from a recycled row.
            layout.setTag(this);
            return this;
        }
    }

}
