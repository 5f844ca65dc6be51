/*
 * Screen that lists the user's sticker packages for management, backed by StickerManageAdapter.
 * The list is reloaded from the StickerManager singleton on each onResume. While the screen is
 * resumed, it is replaced by the beans carried in 8005 event data. A type 6 item click deletes the
 * package from the chat database and then calls the manager's getDownShopInitSticker. The screen
 * listens to EventHelper from onCreate until onDestroy and closes itself on a 3004 event.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.manage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.event.StickerHistoryRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;

public class StickerManageActivity extends BaseActivity
        implements EventListener, StickerManageAdapter.OnStickerManageItemClickListener {
    protected View friends_footer_bar = null;
    private SohuhyTitleBar mHeaderLayout;
    private RelativeLayout mRootView;
    // empty view
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;
    private View mShadow;
    private TextView mTitleBtnCancel;
    private RecyclerView mEmojiRecyclerView;
    private StickerManageAdapter mStickerManageAdapter;
    private StickerManager mStickerManager = StickerManager.getInstance();
    /**
     * True only between onResume and onPause, so that 8005 refreshes are applied only while the
     * screen is in the foreground; onResume reloads the list anyway.
     */
    private boolean currentActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters: initView creates the adapter that initListener then
        // registers on, so swapping them would fail on a null adapter.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.newchat_sticker_manage_activity);
        initView();
        initUtils();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the adapter's list with the manager's current details and redraws
        // it all.
        ArrayList<StickerDetailBean> init = mStickerManager.getInitDetails();
        mStickerManageAdapter.setData(init);
        mStickerManageAdapter.notifyDataSetChanged();
        currentActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }

    public void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.newchat_sticker_manage_root_rl);
        DrawableModel.setDefaultBackground(mRootView);

        mHeaderLayout = (SohuhyTitleBar) findViewById(R.id.newchat_sticker_manage_header_bar);
        mHeaderLayout.setTitle(mContext.getResources().getString(R.string.newchat_sticker_manage_title));
        mHeaderLayout.setDefaultGoBackClickListener(this);

        mEmptyView = findViewById(R.id.newchat_sticker_manage_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility.setImageViewSrc(mEmptyIconImage,
                R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        mEmojiRecyclerView = (RecyclerView) findViewById(R.id.newchat_sticker_manage_recyclerview);
        mStickerManageAdapter = new StickerManageAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEmojiRecyclerView.setLayoutManager(linearLayoutManager);
        mEmojiRecyclerView.setAdapter(mStickerManageAdapter);
        // The RecyclerView does not save or restore its own state, so after recreation the list
        // starts fresh and is filled by onResume.
        mEmojiRecyclerView.setSaveEnabled(false);
        mEmojiRecyclerView.setSaveFromParentEnabled(false);
        ThemeUtility.setColorBackground(mEmojiRecyclerView,
                R.color.Blk_9, R.color.Blk_9_night);
    }

    public void initUtils() {
    }

    public void initListener() {
        // Subscribes to tags 8005, 8001 and 3004. onEvent acts only on 3004 and 8005, and other
        // tags fall to the default case.
        EventHelper.getInstance().register(this, true, 8005, 8001, 3004);
        mStickerManageAdapter.setOnManageItemClick(this);
    }

    public void initData() {
    }

    @Override
    public void onStickerManageItemClicked(int type, String package_id) {
        // 6: delete a collected sticker package
        if (type == 6) {
            ChatDbUtil.deleteSticker(this, package_id);
            mStickerManager.getDownShopInitSticker(this, true);
        }
    }

    @Override
    public void onEvent(int tag, Object data) {
        // Events with null data are dropped, including 3004, so a close request must carry some
        // data.
        if (data != null) {
            switch (tag) {
                case 3004:
                    goBack();
                    break;
                case 8005: {
                    if (currentActivity) {
                        // The list is replaced, possibly with null, which shows an empty list,
                        // only when the data is a StickerHistoryRefreshEvent.
                        if (data instanceof StickerHistoryRefreshEvent) {
                            ArrayList<StickerDetailBean> beans = ((StickerHistoryRefreshEvent) data).getStickerHistoryBean();
                            if (beans == null) {
                                mStickerManageAdapter.setData(beans);
                                mStickerManageAdapter.notifyDataSetChanged();
                            } else {
                                mStickerManageAdapter.setData(beans);
                                mStickerManageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
