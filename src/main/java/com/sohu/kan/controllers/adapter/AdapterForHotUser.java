/*
 * Binds user rows, each showing an avatar, a name, a description with a placeholder fallback and a
 * relation button. Tapping a row records page and source values in ToProfileBIUtil and
 * CareActionBIUtil, then opens the profile. Tapping the button sends careOther or unCareOther, and
 * careOther reads those same CareActionBIUtil values back as its source arguments. A successful
 * request rewrites the user's bilateral field and posts a UserRelationEvent. Both setDataList and
 * notifyDataSetChanged drop repeated userIds in place before handing off to the base class.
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
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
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
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AdapterForHotUser extends AdapterItemOnlyGeneric<UserBriefing> {

	private String name;
	private SnsBiPages mPage;
	/**
	 * Stays null when the four-argument constructor is used, which sends row clicks down the first
	 * reporting branch in getItemView.
	 */
	private String categoryId;
	/**
	 * When this is -100, the click and follow reports to SnsBiRecAgent are skipped; any other
	 * value is sent to them as a string.
	 */
	private int mListType;

	public AdapterForHotUser(final Context mContext,
			String name, SnsBiPages page, int listType) {
		super(mContext, 0);
		this.name = name;
		this.mPage = page;
		this.mListType = listType;
	}

	public AdapterForHotUser(final Context mContext, String name, String categoryId, SnsBiPages page, int listType){
		super(mContext, 0);
		this.name = name;
		this.mPage = page;
		this.categoryId = categoryId;
		this.mListType = listType;

	}



	public View getView(int posInSub, View v, ViewGroup parent) {
		return getItemView(posInSub, v, parent);
	}

	public View getItemView(final int position, View convertView, ViewGroup parent) {
		LayoutFansListItemViewHolder holder = null;
		// A view without a tag was not built through this adapter's holder, so a new row is
		// inflated. findHolderViews sets the tag that later reuse reads back, and the returned
		// holder.layout is then the reused view itself.
		if (convertView == null || convertView.getTag() == null) {
			holder = new LayoutFansListItemViewHolder(mContext).findHolderViews();
		} else {
			holder = (LayoutFansListItemViewHolder) convertView.getTag();
		}
		final UserBriefing fan = (UserBriefing) getItem(position);

		setAvatar(holder.ivUserAvatar, fan);

		/*
		 * 个性签名
		 */
		setDescription(holder.tvUserDescription, fan);

		setUsername(holder.tvUserName, fan);
		/*
		 * 关注粉丝
		 */
		setIsBilateral(holder, fan);

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With an empty or null categoryId, the open way is the bare page string and the
				// action page is paired with CareActionBIUtil.temp2. Otherwise the category and
				// the user's recoid are recorded, and the open way is the page string, an
				// underscore and the category id, e.g. category 7 gives "<page>_7".
				if (TextUtils.isEmpty(categoryId)){

					//流程上报
					ToProfileBIUtil.setOpenWay(SnsBiPages.RecommendListAtTimeline.toString());
					CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), CareActionBIUtil.temp2);
					if (mListType != -100) {
						//收集推荐列表页点击
						SnsBiRecAgent.rec_list_feed_item_click(mContext, Global.getUserId(), fan.userId, mListType+"");
					}
				} else{
					//流程上报
					CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), categoryId, fan.recoid);
					ToProfileBIUtil.setOpenWay(SnsBiPages.RecommendListAtTimeline.toString()+"_"+categoryId);
				}
				ActivityModel.toProfileActivity(mContext, fan.userId, fan.userName, fan.avatar, mPage);
			}
		});

		return holder.layout;
	}

    
    /**
     * Removes later entries whose userId was already seen, keeping the first, and edits the
     * caller's list itself before passing it on. For example, ids a, b, a, c become a, b, c. The
     * list must not be null, and a null userId counts as one id like any other.
     */
    @Override
    public void setDataList(ArrayList<UserBriefing> l) {
        HashSet<String> idSet = new HashSet<String>();
        for (Iterator<UserBriefing> iterator = l.iterator(); iterator.hasNext();) {
            UserBriefing temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
                continue;
            }
            idSet.add(temp.userId);
        }
        super.setDataList(l);
    }
    
    /**
     * Repeats the same in-place dedupe on the current data list before every refresh, so items
     * added to that list directly are pruned as well. The list from getDataList must support
     * Iterator.remove.
     */
    @Override
    public void notifyDataSetChanged() {
        HashSet<String> idSet = new HashSet<String>();
        for (Iterator<UserBriefing> iterator = getDataList().iterator(); iterator.hasNext();) {
            UserBriefing temp = iterator.next();
            if (idSet.contains(temp.userId)) {
                iterator.remove();
                continue;
            }
            idSet.add(temp.userId);
        }
        super.notifyDataSetChanged();
    }
    
	private void setAvatar(RoundedImageView view, UserBriefing fans) {
            GlideUtils.setPortraitBmp(fans.avatar, view);
	}

	private void setDescription(TextView textView, UserBriefing fans) {
		if (!StringUtils.isEmpty(fans.description)) {
			textView.setText(fans.description);
		} else {
			textView.setText("暂无简介");
		}
	}

	private void setUsername(TextView textView, UserBriefing fans) {
		if (fans != null && !StringUtils.isEmpty(fans.userName)) {
			textView.setText(fans.userName);
		} else {
			textView.setText("");
		}
	}

	/**
	 * Without a userId no relation request can be built, so the button is hidden and its listener
	 * cleared. This also stops a recycled row from keeping the previous user's handler.
	 */
	private void setIsBilateral(final LayoutFansListItemViewHolder holder, final UserBriefing user) {

		if (null != user && !StringUtils.isEmpty(user.userId)) {
			setListenerForFansList(mContext,holder.loadingView,holder.tvUserRelation,user);
		} else {
			holder.tvUserRelation.setVisibility(View.GONE);
			holder.tvUserRelation.setOnClickListener(null);
		}

	}

	
	/**
	 * The listener is attached on every bind. setRelationText disables the button for follow and
	 * friends, and a disabled view does not deliver clicks, so only clean and follower rows reach
	 * onClick.
	 */
	public void setListenerForFansList(final Context context, final LoadingForLightBgSns loadingView, final NormalButton tv, final UserBriefing user){
		  //设置关系按钮文字
        setRelationText(tv, user.bilateral);

        //设置关注按钮监听事件
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The relation is read at tap time, not bind time, so a value written into
                // user.bilateral by an earlier success decides between careOther and unCareOther.
                final int relation = user.bilateral;
                loadingView.showLoadingViewDelay();
                RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {
                    final int relation = user.bilateral;
                    final boolean isICare = UserRelation.isICare(relation);

                    @Override
                    public void onResponse(ApiStatus response, String statusLine) {
                        // On success, the new relation comes from UserRelation.getRelation with
                        // 101 when isICare held and 100 otherwise, and the posted event carries
                        // code 3 or 1 for the two branches.
                        if (response != null && response.isStatusOk()) {
                            //请求成功，更新关系
                            int newRelation = UserRelation.getRelation(relation, isICare ? 101 : 100);
                            user.bilateral = newRelation;
                            if (isICare) {
                                //取消关注
                                EventHelper2.getDefault().post(new UserRelationEvent(3,user.userId));
                            } else {
                                //关注
                                EventHelper2.getDefault().post(new UserRelationEvent(1,user.userId));
                                if (mListType != -100) {
                                    //收集点击关注量
                                    SnsBiRecAgent.rec_list_care_btn_click(mContext, Global.getUserId(), user.userId, mListType+"");
                                }
                            }
                        } else {
                            //请求失败
                            if (isICare) {
                                // The failure message depends on direction. A failed unCareOther
                                // always shows the fixed message. A failed careOther shows the
                                // server status when a response came back, and a network error
                                // when none did.
                                ToastModel.showUpdateFail(context, R.string.uncare_unsucess);
                            } else if (response != null) {
                                Constant.showRelationError(mContext, response.status);
                            } else {
                                ToastModel.showNetworkError(context);
                            }
                        }
                        // Reached on every onResponse path, so the loading view started in onClick
                        // is dismissed whether the request succeeded or not.
                        loadingView.dismissLoadingView();
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showNetworkError(context);
                        loadingView.dismissLoadingView();
                    }
                };
                //区别关注还是取消关注
                if (UserRelation.isICare(relation)) {
                    //取消关注
                    ModelFactory.getUserRelation().unCareOther(Global.getUserId(), user.userId, Global.getToken(), callbackForUi,
                            ApiRelation.build().setOtherUserId(user.userId).setOriginRelation(user.bilateral));

                } else {
                    //关注
                    ModelFactory.getUserRelation().careOther(Global.getUserId(), user.userId, Global.getToken(), CareActionBIUtil.mActionPage.toString(), CareActionBIUtil.temp2,
                    		user.recoid, callbackForUi, ApiRelation.build().setOtherUserId(user.userId).setOriginRelation(user.bilateral));
                }
            }
        });
	}
	
	/**
	 * Maps the relation to the button: follow and friends show a cared label and disable it, clean
	 * and follower show the follow label and enable it, and any other value hides the button.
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
			tv.setEnabled(false);
		}
	}

	public class LayoutFansListItemViewHolder extends ViewHolders.Basic {
		public RoundedImageView ivUserAvatar;
		public TextView tvUserDescription;
		public TextView tvUserName;
		public NormalButton tvUserRelation;
		public LoadingForLightBgSns loadingView;
		private Context mContext;

		public LayoutFansListItemViewHolder(Context context) {
			super();
			mContext = context;
			layout = LayoutInflater.from(mContext).inflate(R.layout.layout_fans_list_item, null);
		}

		/**
		 * 查找控件
		 */
		public LayoutFansListItemViewHolder findHolderViews() {
			ivUserAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_avatar);
			tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
			tvUserDescription = (TextView) layout.findViewById(R.id.tv_user_description);
            tvUserRelation = (NormalButton) layout.findViewById(R.id.tv_user_relation);
			loadingView = (LoadingForLightBgSns) layout.findViewById(R.id.loading_view);
			// Setting the tag here is what lets getItemView reuse this holder, so findHolderViews
			// has to run once right after construction.
			layout.setTag(this);
			return this;
		}
	}
}
