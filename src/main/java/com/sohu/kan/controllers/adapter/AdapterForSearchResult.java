/*
 * Shows user search results as rows with an avatar, a name, a description and a relation button,
 * bound from dataList in getView. Tapping a row opens that user's profile. Tapping the relation
 * button sends a careOther request carrying the user's current bilateral value. On an OK reply,
 * the adapter derives the new value with UserRelation.getRelation and redraws. setDataList and
 * addList change dataList without notifying the list, so the caller has to call
 * notifyDataSetChanged afterwards for the rows to change.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class AdapterForSearchResult extends BaseAdapter {
  /**
   * Replaced by setDataList and extended by addList; neither call redraws the list.
   */
  public ArrayList<UserBriefing> dataList = new ArrayList<UserBriefing>();
  private LayoutInflater mInflater = null;
  public Context mContext;

  public AdapterForSearchResult(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return CollectionUtils.size(dataList);
  }

  @Override
  public Object getItem(int i) {
    return i;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemViewHolder holder;
    // A recycled row is reused when it carries a holder tag; otherwise the row is inflated and its
    // four views are cached in a new holder.
    if (convertView != null && convertView.getTag() != null) {
      holder = (ItemViewHolder) convertView.getTag();
    } else {
      convertView = mInflater.inflate(R.layout.user_briefing_item, null);
      holder = new ItemViewHolder();
      holder.layout = convertView;
      holder.avatar = (RoundedImageView) convertView.findViewById(R.id.user_avatar_bottom);
      holder.tvUsername = (TextView) convertView.findViewById(R.id.user_name);
      holder.description = (TextView) convertView.findViewById(R.id.user_description);
      holder.tvIsBilateral = (TextView) convertView.findViewById(R.id.user_relation);
      convertView.setTag(holder);
    }
    // Final so that the click listeners set below capture this row's user.
    final UserBriefing user = dataList.get(position);

    // 填充
    setAvatar(holder.avatar, user);
    setDescription(holder.description, user);
    setUsername(holder.tvUsername, user);
    setRelation(holder, user);
    // 点击事件
    holder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the profile with the user's id, name and avatar, tagged with the search page for
        // reporting.
        ActivityModel.toProfileActivity(mContext, user.userId, user.userName, user.avatar, SnsBiPages.FollowUserSearch);
      }
    });

    return convertView;
  }

  private void setAvatar(RoundedImageView avatar, UserBriefing user) {
    GlideUtils.setPortraitBmp(user.avatar, avatar);
  }

  /**
   * An empty description falls back to the placeholder text meaning "no bio yet".
   */
  private void setDescription(TextView tv, UserBriefing user) {
    if (!StringUtils.isEmpty(user.description)) {
      tv.setText(user.description);
    } else {
      tv.setText("暂无简介");
    }
  }

  private void setUsername(TextView tv, UserBriefing user) {
    // A null user or empty name clears the text, so a recycled row never keeps the previous user's
    // name.
    if ((user != null) && !StringUtils.isEmpty(user.userName)) {
      tv.setText(user.userName);
    } else {
      tv.setText("");
    }
  }

  public void setDataList(ArrayList data) {
    dataList = data;
  }

  public ArrayList getDataList() {
    return dataList;
  }

  /**
   * Appends data to the current list through CollectionUtils.add and keeps the same list object.
   */
  public void addList(ArrayList data) {
    CollectionUtils.add(this.dataList, data);
  }

  public ArrayList<UserBriefing> getList() {
    return dataList;
  }

  static class ItemViewHolder extends ViewHolders.Basic {
    public RoundedImageView avatar;
    public TextView tvUsername;
    public TextView description;
    public TextView tvIsBilateral;
  }

  private void setRelation(ItemViewHolder holder, UserBriefing user) {
    // The relation button is wired only for a non-null user.
    if (user != null) {
      setOnClickListener(mContext, holder.tvIsBilateral, user);
    }
  }

  public void setOnClickListener(final Context context, final TextView tv, final UserBriefing user) {
    // The button label is set from the current bilateral value on every bind, so it follows the
    // user shown in a recycled row.
    UserRelation.setTextForFansList(tv, user.bilateral);
    tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (user != null) {
          ;
        }
        // Sends the current user id and token, the action page and type from CareActionBIUtil, and
        // an ApiRelation holding the target id and the relation before the change.
        ModelFactory.getUserRelation().careOther(Global.getUserId(), user.userId, Global.getToken(), CareActionBIUtil.mActionPage.toString(), CareActionBIUtil.mActionType,
                new RequestCallBackListener<ApiStatus>() {
                  @Override
                  public void onResponse(ApiStatus ApiStatus, String url) {
                    // Three outcomes: an OK status updates the relation, a null reply shows the
                    // generic failure toast, and any other status goes to
                    // Constant.showRelationError with its code.
                    if (ApiStatus != null && ApiStatus.isStatusOk())  // 完全OK
                    {
                      // The new relation comes from the old one plus the code 100;
                      // notifyDataSetChanged then rebinds the row, so setTextForFansList relabels
                      // the button.
                      user.bilateral = UserRelation.getRelation(user.bilateral, 100);
                      notifyDataSetChanged();
                    } else if (ApiStatus == null) {
                      ToastModel.showUpdateFail(context, R.string.care_unsucess);
                    } else {
                      Constant.showRelationError(mContext, ApiStatus.status);
                    }
                  }

                  @Override
                  public void onErrorResponse(Exception e) {
                    // A failed request shows the same toast as a null reply.
                    ToastModel.showUpdateFail(context, R.string.care_unsucess);
                  }

                }, ApiRelation.build().setOtherUserId(user.userId).setOriginRelation(user.bilateral));

      }
    });
  }

}
