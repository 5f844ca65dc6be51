/*
 * Lets the user pick a first-level channel, a second-level channel and a column for an article,
 * then publish it or save it as a draft. The article arrives through the ArticleDataManager
 * singleton, and its current channel, category and column ids and names seed the selection state.
 * Three network requests fill the three dropdown lists: the first-channel response picks a
 * channel, which triggers the second-channel request for that channel. Each selection is written
 * both to the activity's fields and back into mArticleBean. isEnablePublish gates the publish and
 * save buttons, and the bean is serialized to JSON when sent.
 */
package officialaccounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import officialaccounts.adapter.SimpleChannelAdapter;
import officialaccounts.bean.ChannelBean;
import officialaccounts.editor.bean.ArticleBean;
import officialaccounts.util.ArticleDataManager;
import officialaccounts.util.InfoBuilder;
import officialaccounts.util.LoadingViewHandler;

/**
 * Shows two dropdowns (a two-column channel list and a column list), only one open at a time, over
 * a header with back and save/cancel buttons.
 */
public class SelectChannelActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mHeader;
    private LoadingViewSns mLoadingView;

    /**
     * The three TYPE constants are passed to SimpleChannelAdapter to tell its lists apart, and to
     * showRedLine to choose which list's selection mark to move.
     */
    public static final int TYPE_FIRST_CHANNEL = 0;
    public static final int TYPE_SECOND_CHANNEL = 1;
    public static final int TYPE_COLUMN = 2;

    private LinearLayout mLlDoubleList;

    private ListView mLvFirstChannel;

    private ListView mLvSecondChanel;

    private ListView mLvColumn;

    private View mDoubleListTopDivider;

    private View mLvColumnTopDivider;

    private TextView mTvTitle;

    private TextView mTvHeadRight;

    private TextView mTvDesClassification;

    private RelativeLayout mRlChannel;

    private TextView mTvFirstClassification;

    private TextView mTvSecondClassification;

    private RelativeLayout mRlColumn;

    private TextView mTvDesColumn;

    private TextView mTvColumn;

    private TextView mTvDesPublish;

    private ImageView mIvMoreClassification;

    private ImageView mIvMoreColumn;

    private ImageView mIvGoback;

    private SimpleChannelAdapter mFirstChannelAdapter;
    private SimpleChannelAdapter mSecondChannelAdapter;
    private SimpleChannelAdapter mColumnAdapter;
    /**
     * These lists are replaced wholesale by each successful response, so an adapter must get
     * setData again after a list is replaced.
     */
    private List<ChannelBean> mFirstChannelData = new ArrayList<ChannelBean>();
    private List<ChannelBean> mSecondChannelData = new ArrayList<ChannelBean>();
    private List<ChannelBean> mColumnData = new ArrayList<ChannelBean>();
    /**
     * This default is overwritten by getPassedData before any UI reads it.
     */
    private String mColumnName = "未分类";
    private String mFirstChannelId = UN_SELECTED_ID;
    private String mFirstChannelName;
    private String mSecondChannelId = UN_SELECTED_ID;
    private String mSecondChannelName;
    private String mColumnId = UN_SELECTED_ID;
    /**
     * Set from the "published" intent extra. It switches the header-right button between cancel
     * (just finish) and save-as-draft.
     */
    private boolean mIsPublishedArticle;
    /**
     * True only after a second-channel response comes back with an empty list. isEnablePublish
     * then requires just a first channel. Failed responses and each new first-channel selection
     * reset it to false.
     */
    private boolean mIgnoreSecondChannel;

    /**
     * 控制等待框的显示与关闭
     */
    private LoadingViewHandler mHandler;
    /**
     * Sentinel meaning "nothing selected", compared against ids from both the passed article and
     * the server lists.
     */
    private static final String UN_SELECTED_ID = "-1";

    /**
     * 存储传递过来的稿件的信息
     */
    private ArticleBean mArticleBean;

    /**
     * The order matters: the passed data must exist before the views show it, updateUIByPassedData
     * creates mHandler, and the adapters must be attached before the requests that call setData on
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);
        getPassedData();
        findViews();
        applyTheme();
        updateUIByPassedData();
        setListeners();
        initAdapter();
        // true forces the matched (or first) channel to be applied and scrolled to even though its
        // id already equals mFirstChannelId.
        getFirstChannelData(true);
        getColumnData(mColumnId);
        updatePublishStatUI();
    }

    private void findViews() {
        mHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mLoadingView = (LoadingViewSns) findViewById(R.id.loading_view);
        mLlDoubleList = (LinearLayout) findViewById(R.id.ll_channel_list_view);
        mLvFirstChannel = (ListView) mLlDoubleList.findViewById(R.id.lv_first_channel);
        mLvSecondChanel = (ListView) mLlDoubleList.findViewById(R.id.lv_second_channel);
        mLvColumn = (ListView) findViewById(R.id.lv_column);
        mDoubleListTopDivider = findViewById(R.id.ll_channel_list_view_divider);
        mLvColumnTopDivider = findViewById(R.id.lv_column_divider);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvHeadRight = (TextView) findViewById(R.id.tv_header_right);
        mRlChannel = (RelativeLayout) findViewById(R.id.rl_channel_classification);
        mTvDesClassification = (TextView) mRlChannel.findViewById(R.id.tv_des_classification);
        mTvFirstClassification = (TextView) mRlChannel.findViewById(R.id.tv_first_classification);
        mTvSecondClassification = (TextView) mRlChannel.findViewById(R.id.tv_second_classification);
        mRlColumn = (RelativeLayout) findViewById(R.id.rl_column);
        mTvDesColumn = (TextView) mRlColumn.findViewById(R.id.tv_des_column);
        mTvColumn = (TextView) mRlColumn.findViewById(R.id.tv_column);
        mTvDesPublish = (TextView) findViewById(R.id.tv_des_publish);
        mIvMoreClassification = (ImageView) findViewById(R.id.iv_more_classification);
        mIvMoreColumn = (ImageView) findViewById(R.id.iv_more_column);
        mIvGoback = (ImageView) findViewById(R.id.iv_go_back);
    }

    /**
     * 获取传递过来的数据
     */
    private void getPassedData() {
        // The article is taken from the singleton and then cleared right away, so it can be read
        // only once. Only an extra "published" equal to 1 marks the article as published; a
        // missing extra reads as 0.
        Intent intent = getIntent();
        mArticleBean = ArticleDataManager.getInstance().getArticle();
        ArticleDataManager.getInstance().clearData();
        int mPublished = intent.getIntExtra("published", 0);
        mFirstChannelId = mArticleBean.channelId;
        mFirstChannelName = mArticleBean.channelName;
        mSecondChannelId = mArticleBean.categoryId;
        mSecondChannelName = mArticleBean.categoryName;
        mColumnId = mArticleBean.profileCategoryId;
        mColumnName = mArticleBean.profileCategoryName;
        mIsPublishedArticle = (mPublished == 1) ? true : false;
    }

    /**
     * 设置界面监听
     */
    private void setListeners() {
        mIvMoreClassification.setOnClickListener(this);
        mIvMoreColumn.setOnClickListener(this);
        mTvDesPublish.setOnClickListener(this);
        mTvHeadRight.setOnClickListener(this);
        mIvGoback.setOnClickListener(this);
        mRlColumn.setOnClickListener(this);
        mRlChannel.setOnClickListener(this);
    }

    /**
     *
     * 根据主题设置颜色
     */
    private void applyTheme() {
        ThemeUtility.setImageViewSrc(mIvMoreClassification,
                R.drawable.ic_triangle_down_light, R.drawable.ic_triangle_down_night);
        ThemeUtility.setImageViewSrc(mIvMoreColumn,
                R.drawable.ic_triangle_down_light, R.drawable.ic_triangle_down_night);
        ThemeUtility.setDrawableBackground(mHeader,
                R.color.white, R.color.bg_3_night);
        ThemeUtility.setColorBackground(mLvFirstChannel,
                R.color.bg_3_light, R.color.bg_3_night);
        ThemeUtility.setColorBackground(mLvSecondChanel,
                R.color.second_list_view_light, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(mDoubleListTopDivider,
                R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(mLvColumnTopDivider,
                R.color.Blk_9, R.color.Blk_9_night);
        ColorModel.setGrayText2(mTvDesClassification);
        ColorModel.setGrayText2(mTvDesColumn);
        ColorModel.setGrayText3(mTvFirstClassification);
        ColorModel.setGrayText3(mTvSecondClassification);
        ColorModel.setGrayText3(mTvColumn);
        ColorModel.setGrayText3Clickable(mTvHeadRight);
    }

    /**
     * 根据传递过来的数据，初始化界面的文本信息
     */
    private void updateUIByPassedData() {
        // mHandler is created here rather than in findViews. onDestroy and the loading helpers
        // depend on it, so this method must run before either of them.
        mHandler = new LoadingViewHandler(mLoadingView);
        mTvFirstClassification.setText(mFirstChannelName);
        // Shows the "please select" prompt only when the name is empty and the id is the sentinel.
        // An article with a real category id but no name shows an empty label instead.
        if (TextUtils.isEmpty(mSecondChannelName) && UN_SELECTED_ID.equals(mSecondChannelId)) {
            mTvSecondClassification.setText(R.string.please_select);
        } else {
            mTvSecondClassification.setText(mSecondChannelName);
        }
        // Falls back to the "unclassified" string when the name is empty, or when it already
        // equals that string and the id is the sentinel. Otherwise the passed column name is shown
        // as is.
        if (TextUtils.isEmpty(mColumnName) || (mColumnName.equals(
                mContext.getResources().getString(R.string.have_no_classification))
                && UN_SELECTED_ID.equals(mColumnId))) {
            mTvColumn.setText(R.string.have_no_classification);
        } else {
            mTvColumn.setText(mColumnName);
        }
        mTvHeadRight.setText(mIsPublishedArticle ? R.string.cancel_sns : R.string.save_as_draft);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // One adapter per list type. The type presumably lets the adapter route item clicks to the
        // matching onXxxSelected callback.
        mFirstChannelAdapter = new SimpleChannelAdapter(this, TYPE_FIRST_CHANNEL);
        mSecondChannelAdapter = new SimpleChannelAdapter(this, TYPE_SECOND_CHANNEL);
        mColumnAdapter = new SimpleChannelAdapter(this, TYPE_COLUMN);
        mLvFirstChannel.setAdapter(mFirstChannelAdapter);
        mLvSecondChanel.setAdapter(mSecondChannelAdapter);
        mLvColumn.setAdapter(mColumnAdapter);
    }

    /**
     * 获取一级频道数据
     */
    private void getFirstChannelData(final boolean isFirstLoad) {
        // When this is called again from onClick with false, a matched channel whose id equals
        // mFirstChannelId is not reapplied (see selectChanged), and the list is not scrolled.
        String uid = InfoBuilder.getInstance().getUid();
        ApiRequest.getSohuAccountFirstChannel(uid, new RequestCallBackListener<ApiBeans.SohuAccountChannelBean>() {
            @Override
            public void onResponse(ApiBeans.SohuAccountChannelBean response, String requestId) {
                if (response == null || !response.isStatusOk() || response.data == null) {
                    return;
                }
                mFirstChannelData = response.data;
                mFirstChannelAdapter.setData(mFirstChannelData);
                // With no passed channel, the first entry becomes the selection. If the passed id
                // is not in the list, getDataPosition returns -1 and nothing is selected, so the
                // second-channel list stays empty.
                if (UN_SELECTED_ID.equals(mFirstChannelId) && !mFirstChannelData.isEmpty()) {
                    onFirstChannelSelected(mFirstChannelData.get(0).id, 0, isFirstLoad);
                } else {
                    int defIndex = getDataPosition(mFirstChannelId, mFirstChannelData);
                    if (defIndex >= 0 && defIndex < mFirstChannelData.size()) {
                        onFirstChannelSelected(mFirstChannelData.get(defIndex).id, defIndex, isFirstLoad);
                        if (isFirstLoad) {
                            // For example, a passed channel at index 5 scrolls the list so that
                            // index 3 is at the top, keeping the selection in view.
                            mLvFirstChannel.setSelection(getListSelection(defIndex));
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
            }
        });
    }

    /**
     * 获取二级频道数据
     */
    private void getSecondChannelData(String channelId) {
        String uid = InfoBuilder.getInstance().getUid();
        ApiRequest.getSohuAccountSecondChannel(uid, "" + channelId,
                new RequestCallBackListener<ApiBeans.SohuAccountChannelBean>() {
                    @Override
                    public void onResponse(ApiBeans.SohuAccountChannelBean response, String requestId) {
                        // On a bad response the ignore flag is cleared, so publishing again
                        // requires a second channel.
                        if (response == null || response.data == null || !response.isStatusOk()) {
                            mIgnoreSecondChannel = false;
                            return;
                        }
                        mSecondChannelData = response.data;
                        mSecondChannelAdapter.setData(mSecondChannelData);
                        // An empty second-level list means the first channel has no subcategories.
                        // The publish state is refreshed right away because this flag changes what
                        // isEnablePublish demands.
                        mIgnoreSecondChannel = (response.data.size() == 0) ? true : false;
                        updatePublishStatUI();
                        // Either value missing means there is no valid stored category, so the
                        // label prompts the user instead of pre-selecting.
                        if (TextUtils.isEmpty(mSecondChannelName)
                                || UN_SELECTED_ID.equals(mSecondChannelId)) {
                            mTvSecondClassification.setText(R.string.please_select);
                        } else {
                            // If the stored id is missing from the new list, defIndex is -1:
                            // onSecondChannelSelected returns early, the stored name is still
                            // shown, and getListSelection(-1) scrolls to the top.
                            int defIndex = getDataPosition(mSecondChannelId, mSecondChannelData);
                            onSecondChannelSelected(defIndex, false);
                            mTvSecondClassification.setText(mSecondChannelName);
                            mLvSecondChanel.setSelection(getListSelection(defIndex));
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        mIgnoreSecondChannel = false;
                    }
                });
    }

    /**
     * 获取专栏数据
     */
    private void getColumnData(String columnId) {
        String uid = InfoBuilder.getInstance().getUid();
        ApiRequest.getSohuAccountColumn(uid, "" + columnId,
                new RequestCallBackListener<ApiBeans.SohuAccountChannelBean>() {
                    @Override
                    public void onResponse(ApiBeans.SohuAccountChannelBean response, String requestId) {
                        // A failed column request leaves mColumnData empty, so the column dropdown
                        // opens with no entries.
                        if (response == null || !response.isStatusOk() || response.data == null) {
                            return;
                        }
                        mColumnData = response.data;
                        mColumnAdapter.setData(mColumnData);
                        // Marks the article's existing column in the list without opening the
                        // dropdown. A missing id yields -1 and is skipped.
                        int defIndex = getDataPosition(mColumnId, mColumnData);
                        if (defIndex >= 0 && defIndex < mColumnData.size()) {
                            onColumnSelected(UN_SELECTED_ID, defIndex, false);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                    }
                });
    }

    /**
     * 选择一级频道时调用
     */
    public void onFirstChannelSelected(String channelId, int position, boolean isFirstLoad) {
        // Both the initial load and user taps reach this method. Every read below indexes
        // mFirstChannelData by position, so the range check comes first.
        if (position < 0 || position >= mFirstChannelData.size()) {
            return;
        }
        // A tap counts as a change only when the id differs, the current name is non-empty and the
        // name also differs. For example, tapping the already-selected channel does nothing unless
        // isFirstLoad is true.
        boolean selectChanged = !mFirstChannelId.equals(mFirstChannelData.get(position).id)
                && !TextUtils.isEmpty(mFirstChannelName)
                && !mFirstChannelName.equals(mFirstChannelData.get(position).name);
        if (selectChanged || isFirstLoad) {
            mFirstChannelId = mFirstChannelData.get(position).id;
            mFirstChannelName = mFirstChannelData.get(position).name;
            showRedLine(position, TYPE_FIRST_CHANNEL);
            mTvFirstClassification.setText(mFirstChannelData.get(position).name);
            // The flag is reset before the second-channel request is made, so the old channel's
            // "no subcategories" state cannot carry over while the new list loads.
            mIgnoreSecondChannel = false;
            getSecondChannelData(channelId);
            // On a real user change, the article is retargeted and its category is reset to the
            // sentinel with an empty name. This forces a fresh second-channel pick before
            // isEnablePublish passes again.
            if (!isFirstLoad) {
                mArticleBean.channelId = mFirstChannelId;
                mArticleBean.channelName = mFirstChannelName;
                mSecondChannelName = "";
                mSecondChannelId = UN_SELECTED_ID;
                mArticleBean.categoryId = mSecondChannelId;
                mArticleBean.categoryName = mSecondChannelName;
            }
        }
    }

    /**
     * 选择二级频道时调用
     */
    public void onSecondChannelSelected(int position, boolean showLists) {
        // Out-of-range positions, including the -1 from a failed getDataPosition lookup, leave the
        // selection unchanged.
        if (position < 0 || position >= mSecondChannelData.size()) {
            return;
        }
        showRedLine(position, TYPE_SECOND_CHANNEL);
        mSecondChannelId = mSecondChannelData.get(position).id;
        mSecondChannelName = mSecondChannelData.get(position).name;
        mArticleBean.categoryId = mSecondChannelId;
        mArticleBean.categoryName = mSecondChannelName;
        mTvSecondClassification.setText(mSecondChannelData.get(position).name);
        // showLists is true for user taps, so the dropdown closes after a pick. It is false when
        // restoring a stored selection after a load.
        if (showLists) {
            updateDoubleListUIByClick();
        }
        // A new category can satisfy isEnablePublish, so the button styling is recomputed after
        // every successful selection.
        updatePublishStatUI();
    }

    /**
     * 选择专栏后的操作
     */
    public void onColumnSelected(String channelId, int position, boolean showColumnList) {
        if (position < 0 || position > mColumnData.size()) {
            return;
        }
        // Updates the fields, the label, the list mark and the article's column together, so the
        // bean sent by publish or save matches what the screen shows.
        mColumnId = mColumnData.get(position).id;
        mColumnName = mColumnData.get(position).name;
        mTvColumn.setText(mColumnName);
        showRedLine(position, TYPE_COLUMN);
        if (showColumnList) {
            updateColumnUIByClick();
        }
        mArticleBean.profileCategoryId = mColumnId;
        mArticleBean.profileCategoryName = mColumnName;
    }

    /**
     * 根据Id获取列表位置，未找到时返回-1
     */
    private int getDataPosition(String id, List<ChannelBean> data) {
        // Linear search returning the first match. An empty or null id never matches. For example,
        // id "7" in ids ["3","7","7"] gives 1, and an empty list gives -1.
        int position = -1;
        int index = 0;
        for (ChannelBean bean : data) {
            if (!TextUtils.isEmpty(id) && bean.id.equals(id)) {
                position = index;
                break;
            }
            index++;
        }
        return position;
    }

    /**
     * 显示红色线
     */
    private void showRedLine(int position, int type) {
        // Clears every item's selected flag in the chosen list before marking one, so at most one
        // row per list shows the red line. An unknown type returns without touching any list.
        Iterator<ChannelBean> it;
        switch (type) {
            case TYPE_FIRST_CHANNEL:
                it = mFirstChannelData.iterator();
                break;
            case TYPE_SECOND_CHANNEL:
                it = mSecondChannelData.iterator();
                break;
            case TYPE_COLUMN:
                it = mColumnData.iterator();
                break;
            default:
                return;
        }
        while (it.hasNext()) {
            ChannelBean cb = it.next();
            cb.selected = false;
        }
        switch (type) {
            case TYPE_FIRST_CHANNEL:
                mFirstChannelData.get(position).selected = true;
                mFirstChannelAdapter.notifyDataSetChanged();
                break;
            case TYPE_SECOND_CHANNEL:
                mSecondChannelData.get(position).selected = true;
                mSecondChannelAdapter.notifyDataSetChanged();
                break;
            case TYPE_COLUMN:
                mColumnData.get(position).selected = true;
                mColumnAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right:
                headRightClick();
                break;
            case R.id.rl_channel_classification:
            case R.id.iv_more_classification:
                // A failed first load leaves the list empty, so opening the dropdown retries the
                // request. The dropdown still toggles right away, even before the retry answers.
                if (mFirstChannelData.size() == 0) {
                    getFirstChannelData(false);
                }
                updateDoubleListUIByClick();
                break;
            case R.id.rl_column:
            case R.id.iv_more_column:
                updateColumnUIByClick();
                break;
            case R.id.tv_des_publish:
                publishArticle();
                break;
            case R.id.iv_go_back:
                finish();
                break;
        }
    }

    /**
     * Clears every pending callback and message on mHandler before teardown, so nothing queued on
     * it runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 位置不大于2时滚动到顶部，大于2时向下平移，保证选中项在可见范围内
     */
    private int getListSelection(int defIndex) {
        // For example, 0, 1 or 2 gives 0, and 7 gives 5. The selected row then sits about two rows
        // below the top of the list.
        return (defIndex <= 2) ? 0 : (defIndex - 2);
    }

    /**
     * 当点击的时候，更新两个列表UI的状态
     */
    private void updateDoubleListUIByClick() {
        // Each click toggles the list between VISIBLE and INVISIBLE and flips the arrow icon to
        // match. Opening this list always hides the column list, so the two dropdowns never
        // overlap.
        if (mLlDoubleList.getVisibility() == View.VISIBLE) {
            mLlDoubleList.setVisibility(View.INVISIBLE);
            ThemeUtility.setImageViewSrc(mIvMoreClassification,
                    R.drawable.ic_triangle_down_light, R.drawable.ic_triangle_down_night);
            mDoubleListTopDivider.setVisibility(View.INVISIBLE);
        } else {
            mLlDoubleList.setVisibility(View.VISIBLE);
            ThemeUtility.setImageViewSrc(mIvMoreClassification,
                    R.drawable.ic_triangle_up_light, R.drawable.ic_triangle_up_night);
            mDoubleListTopDivider.setVisibility(View.VISIBLE);
        }
        if (mLvColumn.getVisibility() == View.VISIBLE) {
            mLvColumn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 当点击专栏时，更新专栏UI的状态
     */
    private void updateColumnUIByClick() {
        // Mirrors updateDoubleListUIByClick for the column dropdown, which also closes the channel
        // lists.
        if (mLvColumn.getVisibility() == View.VISIBLE) {
            mLvColumn.setVisibility(View.INVISIBLE);
            mLvColumnTopDivider.setVisibility(View.INVISIBLE);
            ThemeUtility.setImageViewSrc(mIvMoreColumn,
                    R.drawable.ic_triangle_down_light, R.drawable.ic_triangle_down_night);
        } else {
            mLvColumn.setVisibility(View.VISIBLE);
            mLvColumnTopDivider.setVisibility(View.VISIBLE);
            ThemeUtility.setImageViewSrc(mIvMoreColumn,
                    R.drawable.ic_triangle_up_light, R.drawable.ic_triangle_up_night);
        }
        if (mLlDoubleList.getVisibility() == View.VISIBLE) {
            mLlDoubleList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新按钮UI的状态
     */
    private void updatePublishStatUI() {
        // When a full selection exists, the publish button gets its clickable style and is
        // enabled, and the header-right button is enabled in either mode.
        if (isEnablePublish()) {
            ColorModel.setGrayText1Clickable(mTvDesPublish);
            mTvDesPublish.setBackgroundDrawable(
                    StateListModel.setRectangleBackground(mContext, "Ylw_1",
                            ScreenUtils.dp2Px(mContext, 44.0F), true));
            mTvDesPublish.setEnabled(true);
            if (mIsPublishedArticle) {
                ColorModel.setGrayText3Clickable(mTvHeadRight);
                mTvHeadRight.setEnabled(true);
            } else {
                ColorModel.setGrayText3Clickable(mTvHeadRight);
                mTvHeadRight.setEnabled(true);
            }
        } else {
            // The publish button is restyled as disabled only if it is already disabled. A button
            // that was once enabled keeps its enabled look here; publishArticle checks
            // isEnablePublish again on tap.
            if (!mTvDesPublish.isEnabled()) {
                ColorModel.setGrayText1Pressed(mTvDesPublish);
                mTvDesPublish.setBackgroundDrawable(
                        StateListModel.setRectangleBackground(mContext, "Ylw_1",
                                ScreenUtils.dp2Px(mContext, 44.0F), false));
            }
            // A published article's header button means cancel, which needs no selection, so it
            // stays enabled whatever the selection state.
            if (mIsPublishedArticle) {
                ColorModel.setGrayText3Clickable(mTvHeadRight);
                mTvHeadRight.setEnabled(true);
            } else if (!mTvHeadRight.isEnabled()) {
                ColorModel.setPressedGrayText3(mTvHeadRight);
            }
        }
    }

    /**
     * 判断是否能发布
     */
    private boolean isEnablePublish() {
        boolean isEnable;
        // For example, first channel "12"/"News" with an empty second-level list passes. The same
        // channel with second id "-1" fails unless mIgnoreSecondChannel is set.
        if (mIgnoreSecondChannel) {
            isEnable = !UN_SELECTED_ID.equals(mFirstChannelId) && !TextUtils.isEmpty(mFirstChannelName);
        } else {
            isEnable = !UN_SELECTED_ID.equals(mFirstChannelId) && !TextUtils.isEmpty(mFirstChannelName)
                    && !UN_SELECTED_ID.equals(mSecondChannelId) && !TextUtils.isEmpty(mSecondChannelName);
        }
        return isEnable;
    }

    /**
     * 发布稿件
     */
    public void publishArticle() {
        // Validates again at tap time because the button may look enabled while the selection is
        // incomplete.
        if (!isEnablePublish()) {
            ToastModel.showRed(mContext, R.string.please_select_classifications);
            return;
        }
        showLoadingViewDelay();
        // The whole article bean, including the channel, category and column fields set by the
        // selection callbacks, is sent as one JSON string.
        String articleJson = GsonUtils.objToStr(mArticleBean);
        ApiRequest.publishArticle(articleJson, new RequestCallBackListener<ApiBeans.ArticleSaveBean>() {
            @Override
            public void onResponse(ApiBeans.ArticleSaveBean response, String requestId) {
                // A success that is publish-limited shows the server's own message and keeps the
                // screen open. A plain success returns RESULT_OK and closes. Every path, including
                // errors, dismisses the loading view.
                if (response != null && response.isStatusOk()) {
                    if (response.data.isLimitPublish()) {
                        ToastModel.showRed(mContext, response.data.message);
                    } else {
                        ToastModel.showRed(mContext, R.string.publish_success2);
                        setResultOKAndFinish();
                    }
                } else {
                    ToastModel.showRed(mContext, R.string.publish_fail2);
                }
                dismissLoadingView();
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showRed(mContext, R.string.publish_fail2);
                dismissLoadingView();
            }
        });
    }

    /**
     * Header右上角按钮，点击后的操作
     */
    private void headRightClick() {
        // Matches the label set in updateUIByPassedData: unpublished articles save a draft, and
        // published ones just close with no result set.
        if (!mIsPublishedArticle) {
            saveArticleAsDraft();
        } else {
            finish();
        }
    }

    /**
     * 保存稿件到草稿箱
     */
    private void saveArticleAsDraft() {
        // Drafts are held to the same classification rule as publishing, so an incomplete
        // selection cannot be saved either.
        if (!isEnablePublish()) {
            ToastModel.showRed(mContext, R.string.please_select_classifications);
            return;
        }
        showLoadingViewDelay();
        String articleJson = GsonUtils.objToStr(mArticleBean);
        ApiRequest.saveDraftArticle(articleJson, new RequestCallBackListener<ApiBeans.ArticleSaveBean>() {
            @Override
            public void onResponse(ApiBeans.ArticleSaveBean response, String requestId) {
                // Same result handling as publishArticle, except for the draft-specific toasts.
                // The caller receives RESULT_OK only when the save was not limited.
                if (response != null && response.isStatusOk()) {
                    if (response.data.isLimitPublish()) {
                        ToastModel.showRed(mContext, response.data.message);
                    } else {
                        ToastModel.showRed(mContext, R.string.save_as_draft_success);
                        setResultOKAndFinish();
                    }
                } else {
                    ToastModel.showRed(mContext, R.string.save_as_draft_fail);
                }
                dismissLoadingView();
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showRed(mContext, R.string.save_as_draft_fail);
                dismissLoadingView();
            }
        });
    }

    /**
     * 设置成功结果并关闭当前页面
     */
    private void setResultOKAndFinish() {
        // Sets the result before finish() so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 关闭等待框
     */
    private void dismissLoadingView() {
        mHandler.dismissLoadingView();
    }

    /**
     * 显示等待框
     */
    private void showLoadingViewDelay() {
        // Passes the fixed value 245 to mHandler. Every request callback pairs this call with
        // dismissLoadingView.
        mHandler.showLoadingViewDelay(245);
    }
}
