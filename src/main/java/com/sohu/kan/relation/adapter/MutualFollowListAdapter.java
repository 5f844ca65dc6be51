/*
 * Backs a ListView of users in a follow list. It binds each FollowData to a data-binding row with
 * an avatar, an optional image strip and a follow button. Each row's ViewHolder handles delete,
 * private-chat and follow clicks. A delete removes the user from the adapter's shared list after
 * the server call succeeds. A follow updates the row's button and the stored data through
 * changeToFollow. Row and avatar clicks open the user's profile, and Mixpanel events are sent
 * depending on whether the hosting MutualFollowActivity reports itself as the recommend page.
 */
package com.sohu.kan.relation.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.databinding.MutualFollowListItemBinding;
import com.sohu.kan.relation.MutualFollowActivity;
import com.sohu.kan.relation.bean.ApiBeanMutualFollow;
import com.sohu.kan.relation.model.MutualFollowDeleteModel;
import com.sohu.kan.relation.model.OnCallback;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * <pre>
 *     desc   : 互关列表的adapter.
 * </pre>
 */

public class MutualFollowListAdapter extends BaseAdapter {
  /**
   * Held by reference: addList, clearList and a holder's successful delete all change this same
   * list.
   */
  private final List<ApiBeanMutualFollow.FollowData> mRequestList;
  private Activity mActivity;
  private final int mRequestType;  // 互关列表所请求的数据类型. 1:我关注的，2：关注我的，3：互相关注的

  public static class ViewHolder {
    private final MutualFollowListItemBinding mBinding;
    private boolean mIsClickFollow = false;  // 判断是否关注操作正在进行中,防止重复点击.
    private boolean mIsClickDelete = false;  // 判断是否删除操作正在进行中,防止重复点击.
    private int mRequestType = 1;  // 互关列表所请求的数据类型.
    /**
     * Created on the first delete click and reused for later deletes from this holder.
     */
    private MutualFollowDeleteModel mDeleteModel;
    private final MutualFollowListAdapter mAdapter;

    public ViewHolder(View itemView, MutualFollowListAdapter mutualFollowRequestAdapter) {
      this.mBinding = DataBindingUtil.bind(itemView);
      // Makes this holder available to the row layout as a binding variable.
      this.mBinding.setViewHolder(this);
      final SoftReference<MutualFollowListAdapter> adapterSoft =
          new SoftReference<>(mutualFollowRequestAdapter);
      mAdapter = adapterSoft.get();
    }

    /**
     * 更新请求类型.
     *
     * @param requestType 请求类型
     */
    private void setRequestType(int requestType) {
      this.mRequestType = requestType;
    }

    public MutualFollowListItemBinding getBinding() {
      return this.mBinding;
    }

    /**
     * 删除按钮的点击事件.
     */
    public void onDeleteClick(final String userId) {
      if (!mIsClickDelete) {
        mIsClickDelete = true;
        if (mDeleteModel == null) {
          mDeleteModel = new MutualFollowDeleteModel();
        }
        // The holder's request type is passed so the delete applies to the list type this adapter
        // was built with.
        mDeleteModel.deleteUser(mRequestType, userId, new OnCallback<String>() {
          @Override
          public void onSuccess(String data) {
            mIsClickDelete = false;
            if (mAdapter != null) {
              List<ApiBeanMutualFollow.FollowData> list = mAdapter.getList();
              int position;
              // The probe carries only the user id, so indexOf finds the row only if FollowData
              // equality matches on that id; the explicit id comparison confirms the hit before
              // the entry is removed.
              ApiBeanMutualFollow.FollowData request = new ApiBeanMutualFollow.FollowData();
              request.setUserId(userId);
              if (list != null && ((position = list.indexOf(request)) > -1) &&
                  list.get(position) != null && list.get(position).getUserId().equals(userId)) {
                list.remove(position);
                mAdapter.notifyDataSetChanged();
              }
            }
          }

          @Override
          public void onFailure(int errCode, String errMsg) {
            // A failure only clears the in-flight flag, so the user can tap delete again.
            mIsClickDelete = false;
          }
        });
      }
    }

    /**
     * 私聊按钮的点击事件.
     */
    public void onPrivateMsgClick(final String userId) {
      if (mAdapter != null && mAdapter.getActivity() != null) {
        ApiBeanMutualFollow.FollowData request = mBinding.getRequest();
        // The chat screen opens only when the row has bound data; the analytics event below is
        // sent either way.
        if (request != null) {
          ActivityModel.toNewChatWindowActivity(mAdapter.getActivity(), userId, request.getUserName(),
                  request.getAvatar(), null);
        }
        if (mAdapter.getActivity() instanceof MutualFollowActivity) {
          if (((MutualFollowActivity) mAdapter.getActivity()).isRecommendlFollowPage()) {
            MixPanelBIAgent.app_addfollow_chat_click();
          } else {
            MixPanelBIAgent.app_newfollow_chat_click();
          }
        }
      }
    }

    /**
     * 关注按钮点击事件.
     * 此按钮只针对“我关注的（type=1）”，“互相关注（type=3）”类型的按钮进行关注内容的显示.
     */
    public void onFollowClick(final String userId) {
      // Ignored while a follow request is in flight or when the row already shows as followed.
      if (!mIsClickFollow && !mBinding.getIsFollowed()) {
        mIsClickFollow = true;
        ApiRelation.careOther(Global.getUserId(), userId, Global.getToken(),
            "", "", "", new RequestCallBackListener<ApiStatus>() {
              @Override public void onResponse(ApiStatus response, String url) {
                // The flag is cleared on every response, successful or not, so a failed follow can
                // be retried.
                mIsClickFollow = false;
                if (response != null && response.isStatusOk()) {
                  ApiBeanMutualFollow.FollowData bound = mBinding.getRequest();
                  // The holder may have been reused for another row while the request ran, so the
                  // button is updated only if the row still shows the same user.
                  if (bound != null && TextUtils.equals(bound.getUserId(), userId)) {
                    mBinding.setIsFollowed(true);
                    mBinding.gtvFollow.setSolidBgColor(getColor(mBinding.getIsFollowed()));
                  }
                  if (mAdapter != null) {
                    // The stored data is also updated, so a later rebind of this row shows the
                    // followed state.
                    mAdapter.changeToFollow(userId);
                  }
                }
                // This block runs for every response, including failed ones; the event only fires
                // outside the recommend page.
                if (mAdapter != null && mAdapter.mActivity instanceof MutualFollowActivity) {
                  ((MutualFollowActivity) mAdapter.mActivity).addBI(userId);
                  if (!((MutualFollowActivity) mAdapter.mActivity).isRecommendlFollowPage()) {
                    MixPanelBIAgent.app_newfollow_follow_click();
                  }
                }
              }

              @Override public void onErrorResponse(Exception error) {
                // A network error only clears the flag; the button keeps its previous state.
                mIsClickFollow = false;
              }
            });
      }
    }

    /**
     * 根据关注按钮是否已关注的状态取得相应的颜色值.
     * @param isFollowed 是否已关注
     * @return 颜色值
     */
    public int getColor(boolean isFollowed) {
      // A followed button gets a light grey fill (#F1F1F1), an unfollowed one yellow (#FCD448).
      int color;
      if (isFollowed) {
        color = Color.parseColor("#F1F1F1");
      } else {
        color = Color.parseColor("#FCD448");
      }
      return color;
    }
  }

  /**
   * requestType is handed to every holder created in getView.
   */
  public MutualFollowListAdapter(Activity activity, List<ApiBeanMutualFollow.FollowData> requestList, int requestType) {
    this.mActivity = activity;
    this.mRequestList = requestList;
    this.mRequestType = requestType;
  }

  /**
   * 进入到用户首页.
   */
  private void enterProfile(ApiBeanMutualFollow.FollowData request) {
    ActivityModel.toProfileActivityPlugin(mActivity, request.getUserId(),request.getUserName(),
        request.getAvatar(), null);
  }

  public Activity getActivity() {
    return mActivity;
  }

  public List<ApiBeanMutualFollow.FollowData> getList() {
    return mRequestList;
  }

  /**
   * 添加列表数据.
   *
   * @param list 新添加的列表
   */
  public void addList(List<ApiBeanMutualFollow.FollowData> list) {
    // A null or empty list is ignored and triggers no refresh.
    if (list != null && !list.isEmpty()) {
      mRequestList.addAll(list);
      notifyDataSetChanged();
    }
  }

  /**
   * 清空列表数据.
   */
  public void clearList() {
    // The view is notified only when the list actually had entries to remove.
    if (!mRequestList.isEmpty()) {
      mRequestList.clear();
      notifyDataSetChanged();
    }
  }

  /**
   * 变更为加入/关注状态.
   */
  private void changeToFollow(String userId) {
    // Finds the entry by user id and sets its follow type from its bilateral value: 2 leaves it
    // unchanged, 3 sets follow type 2, and any other value sets 1. For example, bilateral 5 leads
    // to follow type 1.
    if (!mRequestList.isEmpty()) {
      ApiBeanMutualFollow.FollowData request = new ApiBeanMutualFollow.FollowData();
      request.setUserId(userId);
      if (mRequestList.contains(request)) {
        ApiBeanMutualFollow.FollowData originRequest = mRequestList.get(mRequestList.indexOf(request));
        switch (originRequest.getBilateral()) {
          case 2:
            break;
          case 3:
            originRequest.setFollowType(2);
            break;
          default:
            originRequest.setFollowType(1);
            break;
        }
      }
    }
  }

  @Override public int getCount() {
    return mRequestList.size();
  }

  @Override public Object getItem(int position) {
    return mRequestList.get(position);
  }

  /**
   * The position itself serves as the id, so ids are not stable when rows are removed.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // A holder is made only for a new row view; a recycled view keeps its holder and the request
    // type set here.
    if (convertView == null) {
      convertView = LayoutInflater.from(mActivity).inflate(R.layout.mutual_follow_list_item, null);
      ViewHolder holder = new ViewHolder(convertView, this);
      holder.setRequestType(mRequestType);
      convertView.setTag(holder);
    }
    final ApiBeanMutualFollow.FollowData followData = mRequestList.get(position);
    final ViewHolder holder = (ViewHolder) convertView.getTag();
    final MutualFollowListItemBinding binding = holder.getBinding();
    // Every binding value is set again on each call, because a recycled row may still carry
    // another user's values.
    binding.setIsFollowed(followData.isFollowed());
    binding.setIsLastItem(position == getCount() - 1);
    binding.setHasImages(followData.hasImage());
    binding.setRequest(followData);
    binding.setViewHolder(holder);
    int defaultIconId = R.drawable.default_head_image_light;
    if (Global.skin != ThemeUtility.Theme_Default) {
      defaultIconId = R.drawable.default_head_image_night;
    }
    // Only avatars whose URL starts with http are loaded; any other value shows the theme's
    // default head image.
    if (!TextUtils.isEmpty(followData.getAvatar()) && followData.getAvatar().startsWith("http")) {
      GlideUtils.setPortraitBmp(followData.getAvatar(), binding.rivAvatar);
    } else {
      binding.rivAvatar.setImageResource(defaultIconId);
    }
    if (followData.hasImage()) {
      List<ApiBeanMutualFollow.ImageData> imageData = followData.getUserAlbumList();
      // A new non-scrolling horizontal layout manager and a new image adapter are created on every
      // bind of a row with images.
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
        @Override public boolean canScrollHorizontally() {
          return false;
        }
      });
      MutualFollowImageListAdapter adapter = new MutualFollowImageListAdapter(mActivity, imageData);
      binding.recyclerView.setAdapter(adapter);
      // Taps on a thumbnail are passed to the row's own click, so they also open the profile.
      adapter.setOnItemClickListener(new MutualFollowImageListAdapter.OnItemClickListener() {
        @Override public void onClick(View view, int position) {
          binding.getRoot().performClick();
        }
      });
    }
    // The fill follows the stored followed state, using the same colour mapping as the holder's
    // getColor.
    binding.gtvFollow.setSolidBgColor(holder.getColor(followData.isFollowed()));
    // The row click opens the profile and then logs a profile event that depends on which page the
    // activity reports.
    binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        enterProfile(followData);
        if (mActivity instanceof MutualFollowActivity) {
          if (((MutualFollowActivity) mActivity).isRecommendlFollowPage()) {
            MixPanelBIAgent.app_addfollow_profile_click();
          } else {
            MixPanelBIAgent.app_newfollow_profile_click();
          }
        }
      }
    });
    // Avatar taps are forwarded to the row, so they behave exactly like a row click.
    binding.rivAvatar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        binding.getRoot().performClick();
      }
    });
    return convertView;
  }
}
