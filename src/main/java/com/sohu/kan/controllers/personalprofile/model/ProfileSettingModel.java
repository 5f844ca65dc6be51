/*
 * Supplies display strings for a profile page, for either the signed-in user or another user. For
 * the signed-in user, values come from a UserAccessor, and for location, hometown and the two
 * empty checks they come from the global user detail. For anyone else they come from the
 * UserDetailWithEx passed in, with fallbacks when it is null. Empty text is replaced by the
 * placeholder 未选择 or 未填写 through the two private helpers. Gender, mobile and detail fetches go to
 * the network through UserModel or ApiRequest and report back through callbacks.
 */
package com.sohu.kan.controllers.personalprofile.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.BaseModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class ProfileSettingModel extends BaseModel<ProfileSettingModel> {

	private Handler mUIHandler;
	private UserModel mUserModel;
	private UserAccessor mUserAccessor;
	private boolean mIsUserSelf;
	private UserDetailWithEx mUserDetail;

	/**
	 * Use this constructor before calling any getter: only it sets the self flag, the accessor and
	 * the detail that every getter reads, and the one-argument form leaves them unset.
	 */
	public ProfileSettingModel(Context context, Handler handler,
			UserDetailWithEx detail, boolean isSelfUser) {
		this(context);
		mUIHandler = handler;
		mUserModel = UserModel.getInstance();
		mIsUserSelf = isSelfUser;
		mUserDetail = detail;
		mUserAccessor = new UserAccessor();
	}

	public ProfileSettingModel(Context context) {
		super(context);
	}

	public void getUserDetailWithExFromNetAynsc(
			String log_user_id, String profile_user_Id,
			RequestCallBackListener<ApiBeans.UserShowDetialWithExData> callback) {
		ApiRequest.getUserDetailWithEx(log_user_id, profile_user_Id, callback);
	}

	public String getUsername() {
		return mIsUserSelf 
			   ? mUserAccessor.getUserName()
			   : mUserDetail == null ? "" : mUserDetail.userName;
	}

	/** 男：1 女：0 保密：3 其他：未选择 */
	public String getGender() {
		// For another user with no detail, gender falls back to 0, so the result reads 女; any code
		// other than 0, 1 or 3 yields 未选择.
		int gender = mIsUserSelf 
					 ? mUserAccessor.getGender()
					 : mUserDetail == null ? 0 : mUserDetail.gender;

		String genderStr = "未选择";
		if (gender == 0) {
			genderStr = "女";
		} else if (gender == 1) {
			genderStr = "男";
		} else if (gender == 3) {
			genderStr = "保密";
		}
		return genderStr;
	}

	public String getSohuAccountProfile() {
		return mIsUserSelf
				? mUserAccessor.getSohuAccountProfile()
				: mUserDetail == null
						? "" : mUserDetail.mediaDesc;

	}

	public String getProducerProfile() {
		return mIsUserSelf
				? mUserAccessor.getProducerProfile()
				: mUserDetail == null
						? "" : mUserDetail.vedioPublisherDesc;

	}

	public void setGender(int gender) {
		// Only the local accessor changes, and only for self; the server value is sent separately
		// through updateUserGender.
		if (mIsUserSelf) {
			mUserAccessor.setGender(gender);
		}
	}

	/** 如果为空，显示"未填写" */
	public String getBirthDate() {
		boolean isSelf = mIsUserSelf;
		// Every branch passes through the 未填写 fallback, so a missing detail and an empty birth
		// date show the same placeholder.
		String bithDay = isSelf
						 ? getDefault2IfEmpty(mUserAccessor.getBirthDate())
						 : mUserDetail == null 
						   ? getDefault2IfEmpty("") 
						   : getDefault2IfEmpty(mUserDetail.getBirthDate());
		return bithDay;
	}

	/** 自己为空显示"未填写"，他人为空显示"未选择" */
	public String getConstellation() {
		return mIsUserSelf 
				? getDefault2IfEmpty(mUserAccessor.getConstellation())
				: mUserDetail == null 
						? getDefaultIfEmpty("") 
						: getDefaultIfEmpty(mUserDetail.getConstellation());
	}

	/** 如果为空显示"未填写" */
	public String getLocation() {
		// For self the value is read from the global user detail rather than the accessor, so it
		// reflects whatever that object currently holds.
		return mIsUserSelf 
				? getDefault2IfEmpty(Global.getUserDetail().getLocationName())
				: mUserDetail == null 
						? getDefault2IfEmpty("") 
						: getDefault2IfEmpty(mUserDetail.getLocationName());
	}

	/** 自己为空显示"未选择"，他人为空显示"未填写" */
	public String getHometown() {
		return mIsUserSelf 
				? getDefaultIfEmpty(Global.getUserDetail().getHometownName())
				: mUserDetail == null 
						? getDefault2IfEmpty("") 
						: getDefault2IfEmpty(mUserDetail.getHometownName());
	}


	/** 自己为空显示"未选择"，他人为空显示"未填写" */
	public String getIndustry() {
		return mIsUserSelf 
				? getDefaultIfEmpty(mUserAccessor.getIndustryName())
				: mUserDetail == null 
						? getDefault2IfEmpty("") 
						: getDefault2IfEmpty(mUserDetail.getIndustryName());
	}
	
	
	public boolean isIndustryEmpty() {
		if(mIsUserSelf){
			// A missing industry and one whose type is 2 both count as empty; for another user, a
			// null detail also counts as empty.
			return Global.getUserDetail().industry==null || Global.getUserDetail().industry.type==2;
		}else{
			return mUserDetail==null || mUserDetail.industry==null
					|| mUserDetail.industry.type == 2;
		}
	}
	
	
	
	public boolean isLocationEmpty() {
		if(mIsUserSelf){
			// Same rule as the industry check, applied to the location city.
			return Global.getUserDetail().locationCity==null || Global.getUserDetail().locationCity.type==2;
		}else{
			return mUserDetail==null || mUserDetail.locationCity==null
					|| mUserDetail.locationCity.type == 2;
		}
	}

	/** 如果为空显示"未填写" */
	public String getOccupation() {
		return mIsUserSelf 
				? getDefault2IfEmpty(mUserAccessor.getOccupation())
				: mUserDetail == null 
						? getDefault2IfEmpty("") 
						: getDefault2IfEmpty(mUserDetail.getOccupation());
	}

	/** 如果为空显示"暂无简介" */
	public String getProfile() {
		String profile = mIsUserSelf 
				? mUserAccessor.getSignature()
				: mUserDetail == null ? "" : mUserDetail.description;
		
		if(TextUtils.isEmpty(profile)){
			profile = "暂无简介";
		}
		return profile;
	}

	public String getAvatar() {
		// Unlike most getters, no placeholder is applied here, so an empty string comes back when
		// there is no detail.
		String avatar = mIsUserSelf
				? mUserAccessor.getAvatar()
						:  mUserDetail == null ? "" : mUserDetail.avatar;
		return avatar;
	}

	public ArrayList<UserDetailWithEx.Education> getEducations() {
		// A missing detail yields a new empty list, so that branch can be iterated without a null
		// check.
		ArrayList<UserDetailWithEx.Education> list = mIsUserSelf
				? mUserAccessor.getEducations()
				: mUserDetail == null
						? new ArrayList<UserDetailWithEx.Education>() : mUserDetail.getEducationList();

		return list;
	}

	public int getEduExpMaxCount() {
		// With no detail the limit falls back to 3.
		int count = mIsUserSelf
				? mUserAccessor.getEduExpMaxCount()
				: mUserDetail == null ? 3 : mUserDetail.userEducationConfig;
		return count;
	}

	public void showDialogAvatar(Context context, View.OnClickListener l,
			View.OnClickListener l2) {
		UserModel.showDialogAvatar(context, l, l2);

	}

	public void updateUserGender(String log_user_id, String token, int gender,
			RequestCallBackListener<ApiStatus> requestCallBackListener) {
		mUserModel.updateUserGender(log_user_id, token, gender,
				requestCallBackListener);
		
	}

	public void updateMobile(String mobile,
			RequestCallBackListener<ApiStatus> requestCallBackListener) {
		// The user id comes from the accessor, not from a caller argument as in updateUserGender.
		ApiRequest.updateMobile(mUserAccessor.getUserId(), mobile, requestCallBackListener );
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so null fields from either source also
	 * get the placeholder.
	 */
	private String getDefaultIfEmpty(String str){
		return TextUtils.isEmpty(str) ? "未选择" : str;
	}

	private String getDefault2IfEmpty(String str){
		return TextUtils.isEmpty(str) ? "未填写" : str;
	}
}
