/*
 * An Android screen that lets the user pick one privacy option for a single setting, with the
 * setting chosen by the integer "type" extra (201, 202, 203, 206 or 207). onCreate builds the view
 * wrapper, initData reads the type and the current values of all five settings from the launching
 * Intent and marks the current choice, and initListeners wires the option buttons. Each button
 * handler sends a request only when the tapped option differs from the stored one, by calling one
 * of onBtn01Click to onBtn04Click. Those methods call ProfileModelNew.updateSetting with the new
 * value in the argument slot belonging to the current type. On success they store the value and
 * reselect it; on a network error they reselect the old value and show a red toast. finish hands
 * the current type's value back to the caller, using the type as the result code.
 */
package com.sohu.kan.controllers.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.SetNormalView;

/**
 * 隐私选项设置界面
 *
 */
public class SetNormal extends BaseActivity {

	/**
	 * View wrapper for this screen; every handler and callback changes the UI only through it.
	 */
	public SetNormalView rootView;

	/**
	 * Selects which setting this screen edits, defaulting to 203 when the extra is absent; it is
	 * also passed to setResult as the result code.
	 */
	private int type ;
	
	public boolean selectAll;
	
	private boolean isAt = false;

	/**
	 *  [关注的人]的设置 (0 全部; 1 仅关注; 2 仅个人)
	 */
	private int mFollows;
	/**
	 * Setting for type 206; the handlers only ever store 0, 1 or 2 here.
	 */
	private int mFollowers;
	/**
	 * Setting for type 207; the handlers only ever store 0 or 1 here.
	 */
	private int mFollowersAlbum;
	/**
	 * Setting for type 203; the handlers store 0, 1 or 3 here, never 2, because the third button
	 * does nothing for this type.
	 */
	private int mCanCommon = 0;
	
	/**
	 *  [收到@我的] 的设置
	 */
	private int mRecAt;
	private static final String[] getArgs = SecuritySetActivity.argsName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before SetNormalView is built so the layout exists for the
		// wrapper to use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_normal);
		// mContext must be set before initData, which reads strings through it.
		mContext = this ;
		// initData and initListeners both call rootView, so it has to be created first.
		rootView = new SetNormalView(this);
		initData() ;
		initListeners() ;
	}


	private void initListeners(){
		
		// The first button always means value 0; tapping it while 0 is already stored sends no
		// request.
		rootView.setAllOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 201){
					if(mFollows != 0){
						onBtn01Click();
					}
				}else if(type == 203){
					if(mCanCommon != 0){
						onBtn01Click() ;
					}
				}else if(type == 202){
					if(mRecAt != 0){
						onBtn01Click() ;
					}
				} else if (type == 206) {
					if(mFollowers != 0){
						onBtn01Click() ;
					}
				} else if (type == 207) {
					if(mFollowersAlbum != 0){
						onBtn01Click() ;
					}
				}
			}
		}) ;
		
		// The second button means value 1; type 206 reaches onBtn02Click, but that method has no
		// 206 branch and sends nothing.
		rootView.setICareOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 201){
					if(mFollows != 1){
						onBtn02Click();
					}
				}else if(type == 203){
					if(mCanCommon != 1){
						onBtn02Click() ;
					}
				}else if(type == 202){
					if(mRecAt != 1){
						onBtn02Click() ;
					}
				}else if(type == 206){
					if(mFollowers != 1){
						onBtn02Click() ;
					}
				} else if (type == 207) {
					if(mFollowersAlbum != 1){
						onBtn02Click() ;
					}
				}
			}
		}) ;
		
		// The third button means value 2 and acts only for types 201 and 206; the other types
		// leave it inert.
		rootView.setMeBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 201){
					if(mFollows != 2){
						onBtn03Click();
					}
				}else if(type == 203){
					
				}else if(type == 202){
					
				}else if(type == 206){
					if(mFollowers != 2){
						onBtn03Click() ;
					}
				}
			}
		}) ;
		
		// The fourth button means value 3 and acts only for type 203.
		rootView.setMyFansBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 201){
					//do nothing
				}else if(type == 203){
					if(mCanCommon != 3){
						onBtn04Click();
					}
				}else if(type == 202){
					
				}else if(type == 206){
					
				}
			}
		}) ;
		// This button sends no request; for 203 and 202 it opens a user-list screen with a
		// slide-in animation.
		rootView.setBlockBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 201){
					// do nothing
				}else if(type == 203){
					//跳转到黑名单管理列表UI界面
					Intent intent = new Intent() ;
					intent.setClass(mContext, SetUnCommUserActivity.class) ;
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(type == 202){
					//跳转到陌生人管理列表UI界面
					Intent intent = new Intent() ;
					intent.setClass(mContext, SetUnRecAtUserActivity.class) ;
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(type == 206){
					
				}
			}
		}) ;
		
	}
	
	/**
	 * Example: with type 202, the screen shows the view for 202, the at-me tips and title, and
	 * preselects mRecAt as passed in the Intent.
	 */
	public void initData() {
		Intent intent = getIntent() ;
		if(intent != null){
			type = intent.getIntExtra("type", 203) ;
			// Must run before setSelectedItem below so the fields hold the caller's values instead
			// of their defaults.
			getIntentData(intent);
			rootView.showViewByType(type);
			if(type == 201){
				rootView.setContentTips(mContext.getString(R.string.set_normal_comment_content));
				rootView.setTitle(mContext.getString(R.string.other_know_my_care_user));
				rootView.setSelectedItem(mFollows);
			}else if(type == 203){
				rootView.setContentTips(mContext.getString(R.string.set_normal_comment_content));
				rootView.setContentTips2(mContext.getString(R.string.set_normal_block_comment_content));
				rootView.setTitle(mContext.getString(R.string.repost_my_feed));
				rootView.setSelectedItem(mCanCommon);
			}else if(type == 202){
				rootView.setContentTips(mContext.getString(R.string.set_normal_at_content));
				rootView.setTitle(mContext.getString(R.string.receive_at_me));
				rootView.setContentTips2(mContext.getString(R.string.set_normal_block_at_content));
				rootView.setSelectedItem(mRecAt);
			}else if(type == 206){
				rootView.setTitle(mContext.getString(R.string.see_my_fans));
				rootView.setContentTips("");
				rootView.setSelectedItem(mFollowers);
			} else if (type == 207) {
				rootView.setTitle(mContext.getString(R.string.see_my_album));
				rootView.setContentTips("");
				rootView.setSelectedItem(mFollowersAlbum);
				
			}
		}
	}

	/**
	 * All five settings are read whatever the type; any missing extra defaults to 0, the first
	 * option.
	 */
	private void getIntentData(Intent intent){
		mCanCommon = intent.getIntExtra("canRep", 0) ;
		mRecAt = intent.getIntExtra("rcvAt", 0);
		mFollows = intent.getIntExtra("follows", 0) ;
		mFollowers = intent.getIntExtra("followers", 0);
		mFollowersAlbum = intent.getIntExtra("followersAlbum", 0);
	}

	/**
	 * Shows the first button's loading indicator, then sends value 0. Only a status-ok response
	 * changes the stored field; a non-ok response just clears the indicators, with no toast.
	 */
	public void onBtn01Click() {//全部
		rootView.showAllLoading(true);
		if(type == 201){
			// The third argument is always 1. The new value goes in a different slot per type:
			// eighth for 201, fourth for 203, fifth for 202, ninth for 206 and thirteenth for 207.
			// All other slots are null.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,null, null,null,0,null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {

				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mFollows = 0 ;
							rootView.setSelectedItem(mFollows);
						}
						rootView.showMeLoading(false);
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						// Any exception in the block above, such as a NullPointerException when
						// response is null, is printed and not rethrown.
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					// Reselects the unchanged field, so the view goes back to the value still held
					// before the tap.
					rootView.setSelectedItem(mFollows);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}else if(type == 203){
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, 0,null,null,null,null, null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {

				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						// Unlike the 201 branch, this one checks for a null response before
						// reading its status.
						if(response != null && response.isStatusOk()){
							mCanCommon = 0 ;
							rootView.setSelectedItem(mCanCommon);
						}
						rootView.showMeLoading(false);
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mCanCommon);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}else if(type == 202){
			// Value 0 sits in the fifth slot, the one for the at-me setting.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,0,null,null,null, null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mRecAt = 0 ;
							rootView.setSelectedItem(mRecAt);
						}
						rootView.showMeLoading(false);
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mRecAt);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}else if(type == 206){
			// Value 0 sits in the ninth slot, the one for type 206.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,null,null,null, null, 0, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					// This callback has no try/catch; the null check guards the status call.
					if (response != null && response.isStatusOk()) {
						mFollowers = 0;
						rootView.setSelectedItem(mFollowers);
					}
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mFollowers);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}  else if (type == 207) {
			// Value 0 sits in the thirteenth slot, the one for type 207.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,null,null,null, null, null, null, null, null, 0, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mFollowersAlbum = 0 ;
							rootView.setSelectedItem(mFollowersAlbum);							
						}
						rootView.showMeLoading(false);
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mFollowersAlbum);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}
	}

	/**
	 * Sends value 1. Unlike the other three senders, it shows no loading indicator before the
	 * request.
	 */
	public void onBtn02Click() {//仅关注
		if(type == 201){
			// The value 1 sits in the eighth slot, as in the other 201 branches.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1,
					null, null,null,null,1,null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mFollows = 1 ;
							rootView.setSelectedItem(mFollows);
						}
						// On success only two indicators are cleared here, while the error path
						// clears three.
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mFollows);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}else if(type == 203){
			// Value 1 sits in the fourth slot for type 203.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, 1, null,null,null,null, null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mCanCommon = 1 ;
							rootView.setSelectedItem(mCanCommon);
						}
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mCanCommon);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}else if(type == 202){
			// Value 1 sits in the fifth slot for type 202.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null, 1,null,null,null, null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mRecAt = 1 ;
							rootView.setSelectedItem(mRecAt);
						}
						rootView.showMeLoading(false);
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mRecAt);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		} else if (type == 207) {
			// Value 1 sits in the thirteenth slot for type 207.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,null,null,null, null, null, null, null, null, 1, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mFollowersAlbum = 1 ;
							rootView.setSelectedItem(mFollowersAlbum);
						}
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mFollowersAlbum);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		} 
	}
	
	/**
	 * Shows the third button's loading indicator, then sends value 2 for type 201 or 206; for any
	 * other type the indicator is turned on and no request clears it.
	 */
	public void onBtn03Click() {//仅个人
		rootView.showMeLoading(true);
		if(type == 201){
			// Value 2 sits in the eighth slot for type 201.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,null,null,null,2,null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					try {
						if(response.isStatusOk()){
							mFollows = 2 ;
							rootView.setSelectedItem(mFollows);
						}
						rootView.showMeLoading(false);
						rootView.showICareLoading(false);
						rootView.showAllLoading(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mFollows);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}else if(type == 206){
			// Value 2 sits in the ninth slot for type 206.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, null,null,null,null,null, 2, null, null, null, null, new RequestCallBackListener<ApiStatus>() {
				@Override
				public void onResponse(ApiStatus response, String url) {
					if (response != null && response.isStatusOk()) {
						mFollowers = 2;
						rootView.setSelectedItem(mFollowers);
					}
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
				}

				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.setSelectedItem(mFollowers);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}
		
	}
	/**
	 * Sends value 3 in the fourth slot, and only for type 203. Both callbacks clear all four
	 * loading indicators, including the fourth button's own.
	 */
	private void onBtn04Click() {
		rootView.showMyFansLoading(true);
		if(type == 201){
			// do nothing
		}else if(type == 203){
			// Same slot layout as the other 203 requests, with value 3 as the new setting.
			ProfileModelNew.updateSetting(Global.getUserDetail().userId, Global.getToken(), 1, 3, null,null,null,null, null, null, null, null, null, new RequestCallBackListener<ApiStatus>() {

				@Override
				public void onResponse(ApiStatus response, String url) {
					if(response != null && response.isStatusOk()){
						mCanCommon = 3 ;
						rootView.setSelectedItem(mCanCommon);
					}
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.showMyFansLoading(false);
				}
				@Override
				public void onErrorResponse(Exception e) {
					rootView.showMeLoading(false);
					rootView.showICareLoading(false);
					rootView.showAllLoading(false);
					rootView.showMyFansLoading(false);
					rootView.setSelectedItem(mCanCommon);
					ToastModel.showRed(mContext, R.string.tip_network_error);
				}
			}) ;
		}
	}

	
	@Override
	public void goBack() {
		// Routes through the overridden finish so the result Intent is always set.
		finish() ;
	}
	
	@Override
	public void finish() {
		// Only the current type's value is returned, under the key listed for that type. For 202
		// the key here is "recAt", while getIntentData reads "rcvAt".
		Intent intent = new Intent() ;
		if(type == 201){
			intent.putExtra("follows", mFollows) ;
		}else if(type == 203){
			intent.putExtra("canRep", mCanCommon) ;
		}else if(type == 202){
			intent.putExtra("recAt", mRecAt) ;
		} else if (type == 206) {
			intent.putExtra("followers", mFollowers);
		} else if (type == 207) {
			intent.putExtra("followersAlbum", mFollowersAlbum);
		}
		// Using the type as the result code lets the caller tell which setting came back.
		setResult(type, intent) ;
		// The result must be set before super.finish, or the caller would not receive it.
		super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back closes the screen with the reverse slide animation and returns true, so the base
		// handling never runs for this key; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}else{
			ret = super.onKeyDown(keyCode, event) ;
		}
		return ret;
	}
	
}
