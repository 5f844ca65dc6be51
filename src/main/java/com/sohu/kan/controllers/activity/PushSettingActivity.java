/*
 * Shows two push switches, chat and other, loads their state from the server and writes each
 * toggle back, rolling back the local switch when the write fails. When the user is logged in to
 * neither account, onCreate opens a full-screen login first and builds the screen only after the
 * SNS login succeeds; cancelling closes the activity. The list of settings is shared with the
 * adapter: getData fills it, itemClick flips an entry and sends it through updateData, and
 * restoreSetting undoes the flip. Helper methods swap between the loading, error and normal
 * layouts.
 */
package com.sohu.kan.controllers.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.PushSetting;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.adapter.PushSettingAdapter;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class PushSettingActivity extends BaseFragmentActivity {

	/**
	 * The TYPE values are sent as the setting id; OPEN and CLOSE are the values sent and read for
	 * a switch's state.
	 */
	public static final int PRVC_TYPE_OTHER = 99;
	public static final int PRVC_OPEN = 11;
	public static final int PRVC_CLOSE = 10;
    public static final int PRVC_TYPE_MSG = 88;

    private ListView listView;
	private PushSettingAdapter adapter;
	/**
	 * Index 0 is the chat switch and index 1 the other switch; the adapter holds the same list, so
	 * changes show after notifyDataSetChanged.
	 */
	private List<PushSetting> lists;
    private View mRootView;
    private View headerLayout;
    private View headerLine;
    private TextView tvTittle;
    private TextView pushTips;
    private LinearLayout normalLayout;
    private LinearLayout errorLayout;
    private TextView tvError;
    private ImageView imgError;
    private TextView retry;
    private View errorLayoutNetwork;
    private Button errorLayoutNetworkButton;
    private RelativeLayout footerLayout;
    private ImageView backImg;
    /**
     * Time of the last accepted click, read by isFastDoubleClick.
     */
    private long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting); 
		
		if (!Global.isLoginNews() && !Global.isLoginSns()){
			LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
				
				@Override
				public void onNewsCallBack() {
				}
				
				// Same order as the logged-in branch: lists must exist before initView builds the
				// adapter, and initView must run before initEvent attaches listeners to listView
				// and adapter.
				@Override
				public void onSnsCallBackOK() {
					initData();
	                initView();
	                initEvent();
	                showNetworkLoadingLayout();
	                getData();
				}

				@Override
				public void onLoginCancel() {
					super.onLoginCancel();
					finish();
				}
			};
			LoginDataManager.getInstance().gotoFullScreenLogin(this, callBackListener);
		} else {
			initData();
			initView();
            initEvent();
			showNetworkLoadingLayout();
			getData();
		}
	}
	
	/**
	 * Both entries start as open until the server's values arrive in getData.
	 */
	private void initData() {
		lists = new ArrayList<PushSetting>();
		for (int i = 0; i < 2; i++) {
			PushSetting setting = new PushSetting();
			setting.title = i == 0 ? getResources().getString(R.string.push_setting_newchat) : getResources().getString(R.string.push_setting_other);
			setting.open = true;
			lists.add(setting);
		}
	}

    /**
     * Row clicks and switch changes share itemClick; the flag tells it whether the switch already
     * redrew itself.
     */
    private void initEvent(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position, false);

            }
        });
        adapter.setItemSwitchChangeEvent(new PushSettingAdapter.ItemSwitchChangeEvent() {
            @Override
            public void onItemSwitchChangeEvent(int position) {
                itemClick(position, true);
            }
        });
    }

    private void getData() {
        ApiRequest.getPrvc(Global.getUserId(), new RequestCallBackListener<ApiBeans.PrvcSetting>() {
            @Override
            public void onResponse(ApiBeans.PrvcSetting info, String op) {
                // Only the first element of data is read; a null, failed or empty reply shows the
                // network-error layout.
                if (info != null && info.isStatusOk() && info.data != null && info.data.size() > 0) {
                    ApiBeans.PrvcSetting.Prvc data = info.data.get(0);
                    if (data != null){
                        for (int i = 0; i < lists.size(); i++) {
                            // Row 0 follows pushDmSwitch and row 1 pushAggrMsgSwitch; any value
                            // other than PRVC_OPEN counts as off.
                            if (i == 0)
                                lists.get(i).open = data.pushDmSwitch == PRVC_OPEN ? true : false;
                            else
                                lists.get(i).open = data.pushAggrMsgSwitch == PRVC_OPEN ? true : false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Reached even when the first element is null, leaving the defaults from
                    // initData in place.
                    hideNetworkLoadingLayout();
                } else {
                    showNetworkErrorLayout();
                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                showNetworkErrorLayout();
            }
        });
    }


    private void initView() {
        headerLine = findViewById(R.id.ll_title_underline);
        listView = (ListView) findViewById(R.id.listView);
        mRootView = findViewById(R.id.root_view);
        headerLayout = findViewById(R.id.base_header_bar);
        tvTittle = (TextView) ViewUtils.findView(this, R.id.tv_title);
        tvTittle.setText("狐友推送设置");
        pushTips = (TextView) findViewById(R.id.push_tips);
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        tvError = (TextView) findViewById(R.id.tv_error);
        imgError = (ImageView) findViewById(R.id.img_error);
        retry = (TextView) findViewById(R.id.common_net_work_error_textview);
        errorLayoutNetwork = findViewById(R.id.layout_net_error);
        errorLayoutNetworkButton = (Button) errorLayoutNetwork.findViewById(R.id.layout_net_error_button);
        // Retries getData; the error layout stays until a successful reply hides it.
        errorLayoutNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        footerLayout = (RelativeLayout) findViewById(R.id.footer);


        backImg = (ImageView) findViewById(R.id.base_header_bar_left_image);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The adapter is given the list filled by initData, so initData must have run first.
        adapter = new PushSettingAdapter(PushSettingActivity.this, lists);
        listView.setAdapter(adapter);
        listView.setSelector(ThemeUtility.getDrawable(R.drawable.base_listview_selector, R.drawable.night_base_listview_selector));
        applyTheme();
    }

    /**
     * The local state is flipped before the request is sent. Example: row 1 open goes to closed
     * and sends PRVC_TYPE_OTHER with PRVC_CLOSE.
     */
    private void itemClick(int position, boolean isSwitchAnim) {
        if (!isFastDoubleClick()) {
            boolean curr = lists.get(position).open;
            lists.get(position).open = !curr;

            int prvcScyId;
            int settingValue;
            if (position == 0){     // 对话推送设置
                prvcScyId = PRVC_TYPE_MSG;
                settingValue = lists.get(position).open ? PRVC_OPEN : PRVC_CLOSE;
            } else {                // 其它推送设置
                prvcScyId = PRVC_TYPE_OTHER;
                settingValue = lists.get(position).open ? PRVC_OPEN : PRVC_CLOSE;
            }

            updateData(prvcScyId, settingValue);

            // A switch change has already redrawn its switch, so only row clicks need the adapter
            // refreshed.
            if (!isSwitchAnim){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null reply, a non-OK status or a network error each undo the flip made in itemClick.
     */
    private void updateData(final int prvcScyId, final int settingValue) {
        ApiRequest.setPrvc(Global.getUserId(), prvcScyId, settingValue, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus info, String op) {
                if (info == null || !info.isStatusOk()) {
                    restoreSetting(prvcScyId, settingValue);
                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                restoreSetting(prvcScyId, settingValue);
            }
        });
    }

    /**
     * The setting id gives back the row, and open becomes the opposite of the value that failed.
     * Example: a failed PRVC_CLOSE write sets open to true again.
     */
    private void restoreSetting(int prvcScyId, int settingValue) {
        int position = prvcScyId == PRVC_TYPE_MSG ? 0 : 1;
        lists.get(position).open = settingValue != PRVC_OPEN;
        adapter.notifyDataSetChanged();
    }

    /**
     * A click within 500 ms after the last accepted one is rejected, and lastClickTime changes
     * only on accepted clicks. Example: accepted at 1000, a click at 1300 is rejected, one at 1600
     * is accepted; a zero or negative gap is accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Error variant with icon and message text and without the network retry view.
     */
    private void showErrorLayout(final String msg) {
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayoutNetwork.setVisibility(View.GONE);
        tvError.setText(msg);
        imgError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Shares its layout with showNetworkLoadingLayout; only the enabled state and text of retry
     * differ.
     */
    private void showNetworkErrorLayout() {
        imgError.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayoutNetwork.setVisibility(View.VISIBLE);
        retry.setEnabled(true);
        retry.setText(getResources().getString(R.string.no_network_error));
    }

    private void showNetworkLoadingLayout() {
        imgError.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayoutNetwork.setVisibility(View.VISIBLE);
        retry.setEnabled(false);
        retry.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
    }

    /**
     * Shows the settings list and hides every error and loading view.
     */
    private void hideNetworkLoadingLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }
    
    /**
     * Each call picks the light or night resource of a pair; it runs at the end of initView, after
     * all views have been found.
     */
    private void applyTheme() {
		ThemeUtility.setColorBackground(mRootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(errorLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(normalLayout, R.color.bg_3_light, R.color.bg_3_night);
        ThemeUtility.setTextViewColor(tvTittle, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(tvError, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(pushTips, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setImageViewSrc(imgError, R.drawable.sns_empty_icon_light,
                R.drawable.sns_empty_icon_night);
        ThemeUtility.setImageViewSrc(backImg, R.drawable.go_back_src_light,
                R.drawable.go_back_src_night);
        ThemeUtility.setColorBackground(footerLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(headerLine, R.color.Red_1, R.color.Red_1_night);
	}
}
