/*
 * Builds a hometown settings screen with two rows: the hometown area and who may see it. On init
 * it reads the stored area levels from mUserExBean and fetches the privacy status. It then builds
 * both rows whether that request succeeds, throws or fails. Tapping the area row loads an area map
 * and opens a two-column picker. On confirm, the choice goes through setHomeArea, with the reply
 * observed on homeAreaData, when mPosition is above zero, or through submitHometown otherwise.
 * Privacy changes arrive through onActivityResult or a SetPrivacyEvent and replace the second row.
 */
package hy.sohu.com.app.profilesettings.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback;
import hy.sohu.com.app.profilesettings.bean.ParentArea;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AreaInfoManager;
import unnamed.ClickGuard;
import unnamed.FriendListEvent;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.OnItemClickListener2;
import unnamed.ResultCallback;
import unnamed.RxBus;
import hy.sohu.com.app.profilesettings.view.adapter.SetDetailAdapter;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

public class SetHometownViewWrapper extends AbsSetBaseViewWrapper {

	/**
	 * Hometown privacy value. It stays 0 until the fetch, an activity result or a SetPrivacyEvent
	 * sets it, and it is both rendered in row 1 and passed to the privacy screen.
	 */
	public int privacyStatus;

	public AreaInfoManager areaProvider;
	/**
	 * Upper and lower level of the current hometown, replaced by setSelectedAreaData after a save.
	 * When both are non-null the hometown counts as set, and the picker preselects them.
	 */
	public UserProfileExBean.AreaData provinceData;
	public UserProfileExBean.AreaData cityData;

	public PickerDialog pickerDialog;
	/**
	 * The picker's second-column choice. submitHometown and handleFriendDataResponse both read it,
	 * so it must be assigned in OnRightClicked before either runs.
	 */
	public AreaInfoListBean.AreaInfo selectedArea;

	/**
	 * Null until a successful setHomeArea reply fills it.
	 */
	public List cardList;
	public SetDetailAdapter adapter;


	public SetHometownViewWrapper(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String getNavigationTitle() {
		return "家乡";
	}

	@Override
	public void initDatas() {
		super.initDatas();

		areaProvider = new AreaInfoManager(mModel);

		// Both fall back to the city level. With a province and a city but no district,
		// provinceData is the province and cityData the city; with a city and a district but no
		// province, they are the city and the district.
		provinceData = getProvinceOrCityInfo();
		cityData = getDistrictOrCityInfo();

		adapter = new SetDetailAdapter(mActivity);
		mRecycleView.setAdapter(adapter);

		ExPrvcGetRequest request = new ExPrvcGetRequest("44");
		request.setBumpUserRequest(isBumpUser);
		// The rows are built inside this callback, so the list stays empty until the privacy fetch
		// answers.
		mModel.fetchProvinceInfo(request, new ResultCallback<BaseResponse<ExPrvcSettingDataBean>>() {
			@Override
			public void onSuccess(BaseResponse<ExPrvcSettingDataBean> result) {
				String value = "";
				try {
					//服务器返回json的data为null
					if (result != null && result.isStatusOk()) {
						// If data is null the exception is caught, privacyStatus keeps its
						// previous value, and finally still builds the rows.
						privacyStatus = result.data.hometown;

					}

				} catch (Exception e) {

				} finally {
					//无论请求结果如何都刷新列表
					if(provinceData != null && cityData != null){
						value = provinceData.areaName +" "+ cityData.areaName;
					}
					// For a bump user whose province has type 3, the area names are replaced by
					// the "no say" string.
					if(isBumpUser && mUserExBean.homeProvince != null && mUserExBean.homeProvince.type == 3){
						value = StringUtil2.getStringRes(R.string.profile_setting_no_say);
					}

					// Feature ids 4 and 5 are what the click listener switches on; the privacy
					// row's last flag follows isHomeAreaSet().
					settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("省市", getDefaultContent(value), "", 4, false, true, true));

					settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到家乡的人", getPrivacyItemContent(privacyStatus), "隐私设置", 5, false, true, isHomeAreaSet()));

					// setData receives the shared settingDetailBeanes list, which
					// handleFriendDataResponse and submitHometown later clear and refill.
					adapter.setData(settingDetailBeanes);

					mRecycleView.setNoMore(true);
				}
			}

			@Override
			public void onError(Throwable reason) {
				// Same rows as the success path, with privacyStatus left at its current value.
				String value = "";
				if (provinceData != null && cityData != null) {
					value = provinceData.areaName + " " + cityData.areaName;
				}
				if(isBumpUser && mUserExBean.homeProvince != null && mUserExBean.homeProvince.type == 3){
					value = StringUtil2.getStringRes(R.string.profile_setting_no_say);
				}
				settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("省市", getDefaultContent(value), "", 4, false, true, true));

				settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到家乡的人", getPrivacyItemContent(privacyStatus), "隐私设置", 5, false,  true, isHomeAreaSet()));

				adapter.setData(settingDetailBeanes);

				mRecycleView.setNoMore(true);
			}
		});

		// Replies to setHomeArea arrive here rather than through a callback, tied to the
		// activity's lifecycle.
		mModel.homeAreaData.observe(mActivity, result -> handleFriendDataResponse(result));

	}

	@Override
	public void initListeners() {
		mRecycleView.setOnItemClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(View view, int viewType) {
				// The second argument is used as a position index into the adapter's data.
				SettingDetailBean data = adapter.getDatas().get(viewType);

				switch (data.getFeature_id()) {
					case 4:
						// 省市
						if(ClickGuard.isFastClick()){//防止重复点击
							break;
						}
						areaProvider.fetchAreaInfos(new IGetProvincesCallback() {
							@Override
							public void onSuccess(LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> map) {
								// The map is still the LinkedHashMap instance, so the picker's
								// columns keep the provider's insertion order.
								showAreaPicker((HashMap) map);
							}

							@Override
							public void onFailure(Exception result) {
								ToastUtil.showToastText(mActivity, HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
							}
						});
						break;
					case 5:
						//隐私设置
						ActivityModel.toProfilePrivacySelectActivity(mActivity,33,privacyStatus ,list,0,isBumpUser);
						break;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == Activity.RESULT_OK) {
			// A missing extra yields 0. Index 1 relies on the privacy row being second.
			privacyStatus = data.getIntExtra("privacy_set",0);
			adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到家乡的人", getPrivacyItemContent(privacyStatus), "隐私设置", 5, false, true, true),1);
		}
	}


	@Override
	public void onDataReceive(SetPrivacyEvent event) {
		// Events for other feature ids are ignored.
		if(event.feature_id == 33) {
			privacyStatus = event.status;
			adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到家乡的人", getPrivacyItemContent(privacyStatus), "隐私设置", 5, false, true, true),1);

			// The same privacy status is copied to each stored area level that is present.
			if (mUserExBean.homeCity != null) {
				mUserExBean.homeCity.prvcType = privacyStatus;
			}
			if (mUserExBean.homeDistrict != null) {
				mUserExBean.homeDistrict.prvcType = privacyStatus;
			}
			if (mUserExBean.homeProvince != null) {
				mUserExBean.homeProvince.prvcType = privacyStatus;
			}
			RxBus.getInstance().post(new UserSettingEvent());
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The same mPosition test in the picker decides between setHomeArea and submitHometown, so
		// cardList is posted back only on that path.
		if (hasLoadedPage()) {
			RxBus.getInstance().post(new FriendListEvent(mPosition, cardList));
		}
	}

	public boolean hasLoadedPage() {
		return mPosition > 0;
	}

	public final UserProfileExBean.AreaData getProvinceOrCityInfo() {
		UserProfileExBean.AreaData data = mUserExBean.getHomeProvinceInfo();
		if (data == null) {
			data = mUserExBean.getHomeCityInfo();
		}
		return data;
	}

	public final UserProfileExBean.AreaData getDistrictOrCityInfo() {
		UserProfileExBean.AreaData data = mUserExBean.getHomeDistrictInfo();
		if (data == null) {
			data = mUserExBean.getHomeCityInfo();
		}
		return data;
	}

	public final void handleFriendDataResponse(BaseResponse<FriendData> result) {
		if (result != null && result.data != null && result.data.cardList != null) {
			if (result.isStatusOk()) {
				// Profile data is updated and broadcast before provinceData and cityData are
				// reset, and only then are the rows rebuilt.
				mUserExBean.setHometown(selectedArea);
				RxBus.getInstance().post(new UserSettingEvent());
				setSelectedAreaData(selectedArea);
				ToastUtil.showToastByResId(mActivity, R.string.set_friends_hometown_sucess);

				// This list is kept so that finish can post it back with the FriendListEvent.
				cardList = result.data.cardList;

				// For a parentAreaName of "A" and an areaName of "B", the row shows "A B".
				String value = selectedArea.parentAreaName + " " + selectedArea.areaName;
				settingDetailBeanes.clear();
				settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("省市", getDefaultContent(value), "", 4, false, true, true));
				settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到家乡的人", getPrivacyItemContent(privacyStatus), "隐私设置", 5, false, true, true));
				adapter.setData(settingDetailBeanes);
				mRecycleView.setNoMore(true);
			}
		}
		// The dialog and the loading view are closed even when the reply is null, has no card list
		// or is not ok.
		pickerDialog.dismiss();
		LoadingUtils.hideLoading(mLoadingView);
	}

	public final void setSelectedAreaData(AreaInfoListBean.AreaInfo selectedArea) {
		UserProfileExBean.AreaData data = new UserProfileExBean.AreaData();
		data.areaId = selectedArea.parentAreaId;
		data.areaName = selectedArea.parentAreaName;
		provinceData = data;

		UserProfileExBean.AreaData data2 = new UserProfileExBean.AreaData();
		data2.areaId = selectedArea.areaId;
		data2.areaName = selectedArea.areaName;
		cityData = data2;
	}

	public final void submitHometown() {
		UpdateUsersRequest request = new UpdateUsersRequest();
		request.setBumpUserRequest(isBumpUser);
		// At level 4 the parent id is sent as the province and the area as the city; at level 5
		// the parent is the city and the area the district. Any other level sends neither.
		if (selectedArea.areaLevel == 4) {
			request.home_province = selectedArea.parentAreaId;
			request.home_city = selectedArea.areaId;
		} else if (selectedArea.areaLevel == 5) {
			request.home_city = selectedArea.parentAreaId;
			request.home_district = selectedArea.areaId;
		}
		// Only onSuccess is overridden, and the picker is dismissed in finally even if the rebuild
		// throws.
		mModel.updateUsersProfile(request, new ResultCallback<BaseResponse<Object>>() {
			@Override
			public void onSuccess(BaseResponse<Object> result) {
				try {
					if (result != null && result.isStatusOk()) {
						mUserExBean.setHometown(selectedArea);
						RxBus.getInstance().post(new UserSettingEvent());
						setSelectedAreaData(selectedArea);
						ToastUtil.showToastText(mActivity, "修改成功");
						String value = selectedArea.parentAreaName + " " + selectedArea.areaName;
						settingDetailBeanes.clear();
						settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("省市", getDefaultContent(value), "", 4, false, true, true));
						settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到家乡的人", getPrivacyItemContent(privacyStatus), "隐私设置", 5, false, true, true));
						adapter.setData(settingDetailBeanes);
					}
				} catch (Exception e) {

				} finally {
					pickerDialog.dismiss();
				}
			}
		});
	}

	public final void showAreaPicker(final HashMap<ParentArea, List<AreaInfoListBean.AreaInfo>> areaMap) {
		// Closes a dialog still open from an earlier tap before a new one replaces the reference.
		if (pickerDialog != null && pickerDialog.isShowing()) {
			pickerDialog.dismiss();
		}

		pickerDialog = new PickerDialog(mActivity);

		final List<PickerDialog.PickerColumn> columns = new ArrayList<>();

		final PickerDialog.PickerColumn column1 = new PickerDialog.PickerColumn();
		final PickerDialog.PickerColumn column2 = new PickerDialog.PickerColumn();

		column1.setItems(areaMap.keySet());
		// Changing the first column reloads the second with that parent's list.
		column1.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
			@Override
			public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
				final ParentArea parentArea = (ParentArea) column1.getSelectedItem();
				column2.setItems(areaMap.get(parentArea));
			}
		});
		columns.add(column1);

		// Starts column 2 on the first parent's list; the preselection below overrides it.
		Iterator<List<AreaInfoListBean.AreaInfo>> iterator = areaMap.values().iterator();
		if (iterator.hasNext()) {
			column2.setItems(iterator.next());
		}
		columns.add(column2);

		pickerDialog.setPickerColumns(columns, new PickerDialog.ButtonListener() {
			@Override
			public void OnLeftClicked() {
				pickerDialog.dismiss();
			}

			@Override
			public void OnRightClicked() {
				selectedArea = (AreaInfoListBean.AreaInfo) column2.getSelectedItem();
				if (selectedArea != null) {
					// When mPosition is above zero, the change goes through setHomeArea. The
					// reply arrives through homeAreaData in handleFriendDataResponse, which
					// closes the dialog and the loading view. Otherwise submitHometown saves it
					// directly.
					if (hasLoadedPage()) {
						// 结果在 handleFriendDataResponse 中处理，并在那里关闭加载
						LoadingUtils.showLoading(mLoadingView);
						// setHomeArea takes province, city and district; the unused slot is sent
						// as an empty string.
						if (selectedArea.areaLevel == 4) {
							mModel.setHomeArea(selectedArea.parentAreaId, selectedArea.areaId, "");
						} else if (selectedArea.areaLevel == 5) {
							mModel.setHomeArea("", selectedArea.parentAreaId, selectedArea.areaId);
						}
					} else {
						submitHometown();
					}
				}
			}
		});

		// The second column's list is looked up with a new ParentArea built from the stored id and
		// name.
		if (provinceData != null && cityData != null) {
			column1.selectByKey(provinceData.areaId);
			column2.setItems(areaMap.get(new ParentArea(provinceData.areaId, provinceData.areaName)));
			column2.selectByKey(cityData.areaId);
		} else {
			// With no stored hometown, the picker opens on these fixed keys.
			column1.selectByKey("30271");
			column2.setItems(areaMap.get(new ParentArea("30271", "北京"))); // 北京
			column2.selectByKey("40639");
		}

		pickerDialog.show();
	}

	/**
	 * Both levels must be present; a lone province or city counts as unset.
	 */
	private boolean isHomeAreaSet(){
		return provinceData != null && cityData != null;
	}

}
